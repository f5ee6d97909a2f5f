/*
 * Immutable result holding one String, published through the TaskerOutputVariable annotation on
 * its getter as content_uri with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputFilePathToContentUri {
    private final String uri;

    public OutputFilePathToContentUri(String uri) {
        this.uri = uri;
    }

    @TaskerOutputVariable(
            name = "content_uri",
            labelResId = R.string.content_uri
    )
    public final String getUri() {
        return uri;
    }
}
