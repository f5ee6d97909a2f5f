package com.fenvolia.taskerm.datashare.export

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.signin.SignInManager
import net.ixletro.android.taskerm.R

/**
 * Share options for an item going to the data share server (its export data, extra "d", is the
 * title): description and tags. OK signs in and returns the ShareConfig (extra "b").
 */
class ShareDataConfig : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharedataconfig)
        title = intent.getStringExtra(extraKey)
        findViewById<android.view.View>(R.id.share_ok).setOnClickListener {
            val description = findViewById<EditText>(R.id.share_description).text.toString()
            val tags = findViewById<EditText>(R.id.share_tags).text.toString()
            RxRunner.runInBackground {
                val userId = SignInManager.signIn(this, false).blockingGet()
                runOnMain {
                    setResult(RESULT_OK, Intent().putExtra(requestKey, ShareConfig(userId, description, tags)))
                    finish()
                }
            }
        }
    }
}
