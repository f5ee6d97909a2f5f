package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolia.taskerm.helper.ProfileVariablesEditor;
import com.fenvolia.taskerm.json.GsonProvider;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.util.BundleUtils;

/**
 * A profile's properties: its comment (edited as text, shown formatted) and its variables. They
 * come in and go back as extras: the profile id, the comment and the variables as JSON (absent
 * when there are none or a row can't be read); closing the screen hands them back as its result.
 */
public class ProfileProperties extends Activity {
	public static final String EXTRA_PROFILE_ID = "profileid";
	public static final String EXTRA_COMMENT = "comment";
	public static final String EXTRA_VARIABLES = "v";

	public int profileId;
	public EditText commentsEditText;
	public TextView commentsTextFormatted;
	public Button commentsDoneButton;
	private ProfileVariablesEditor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dt_profile_properties);
		setContentView(R.layout.profileproperties);
		Intent intent = getIntent();
		profileId = intent.getIntExtra(EXTRA_PROFILE_ID, 0);
		commentsEditText = findViewById(R.id.profile_comments);
		commentsTextFormatted = findViewById(R.id.profile_comments_formatted);
		commentsDoneButton = findViewById(R.id.profile_comments_done);
		editor = new ProfileVariablesEditor(this);
		editor.bindInput(intent.getStringExtra(EXTRA_COMMENT));
		String variables = intent.getStringExtra(EXTRA_VARIABLES);
		editor.setVariables(variables != null ? GsonProvider.get().fromJson(variables, ProfileVariableList.class) : null);
	}

	@Override
	public void finish() {
		Intent result = new Intent().putExtra(EXTRA_PROFILE_ID, profileId).putExtra(EXTRA_COMMENT, editor.getInputValue());
		ProfileVariableList variables = editor.getVariables();
		if (variables != null)
			result.putExtra(EXTRA_VARIABLES, BundleUtils.toJson(variables));
		setResult(RESULT_OK, result);
		super.finish();
	}
}
