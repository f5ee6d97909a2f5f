/*
 * A function that turns a file path into the content URI under which FileContentProvider serves
 * that file, returned as a string.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import java.io.File;

import net.ixletro.android.taskerm.R;

public final class FilePathToContentUri extends FunctionBase<InputFilePathToContentUri, OutputFilePathToContentUri> {

    @Override
    protected Class<InputFilePathToContentUri> getInputClass() {
        return InputFilePathToContentUri.class;
    }

    @Override
    public Class<OutputFilePathToContentUri> getOutputClass() {
        return OutputFilePathToContentUri.class;
    }

    @Override
    public OutputFilePathToContentUri doIt(Context context, InputFilePathToContentUri input) {
        File file = new File(input.getPath());
        // Only existence is checked; a directory passes too.
        if (!file.exists())
            throw new RuntimeException("No file at " + input.getPath());
        // The URI holds the absolute path, so a relative path is first resolved against the
        // process's working directory.
        return new OutputFilePathToContentUri(FileContentProvider.getUriForFile(context, file).toString());
    }

    @Override
    protected int getNameResId() {
        return R.string.file_path_to_content_uri;
    }
}
