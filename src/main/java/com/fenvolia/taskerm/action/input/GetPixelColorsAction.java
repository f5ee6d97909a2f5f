/*
 * Registers the Get Pixel Colors action, with three text args (image, x, y), its default input,
 * its editor and its runner. The nested Execute does the work. It checks that the x and y lists
 * pair up, loads the image once, then reads each pixel in order and formats it as hex. It stops at
 * the first bad position with an error naming it, and otherwise returns the first colour alone and
 * the full list.
 */
package com.fenvolia.taskerm.action.input;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.bitmap.BitmapUtilsKt;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.Locale;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Get Pixel Colors: the colours (#AARRGGBB) of the pixels at the given x and y of an image, in
 * %pc_colors, the first also in %pc_color. Edited by SimpleActionEdit.
 */
public final class GetPixelColorsAction extends ActionBase<SimpleActionInput, ActionRunner<SimpleActionInput>, ActionEditResult> {
    public GetPixelColorsAction() {
        super(new ActionSpec(944, R.string.an_get_pixel_colors, 55, 4, "get_pixel_colors",
                ActionSpec.ARG_TEXT, R.string.pl_image, "t:1", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_x, "t:1", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_y, "t:1", 0, 1));
    }

    @Override
    public SimpleActionInput getDefaultInput() {
        // Execute casts its input back to GetPixelColorsInput, so the default input must stay of
        // this type.
        return new GetPixelColorsInput();
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return new Execute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new SimpleActionEdit((ActionEdit) edit, this);
    }

    static final class Execute extends ActionRunner<SimpleActionInput> {
        Execute(ExecuteService service, Configurable action, Bundle taskVars, GetPixelColorsAction actionBase) {
            super(service, action, taskVars, actionBase);
        }

        @Override
        public ActionResult execute(SimpleActionInput simpleInput) {
            // The cast holds only because getDefaultInput creates a GetPixelColorsInput.
            GetPixelColorsInput input = (GetPixelColorsInput) simpleInput;
            String[] xs = input.getX();
            String[] ys = input.getY();
            // For example, x ["1", "2"] with y ["3"] fails here, before the image is loaded.
            if (xs == null || ys == null || xs.length != ys.length)
                return ResultFactory.error("Give as many x values as y values");
            // Loads the image once, at full size because both sizes are null, and blocks the
            // runner thread until it is ready.
            Bitmap bitmap = BitmapUtilsKt.loadImage(input.getImage(), getService(), null, null).blockingGet();
            String[] colors = new String[xs.length];
            for (int i = 0; i < xs.length; i++) {
                int x;
                int y;
                try {
                    // trim lets " 10" parse. "10.5" or an empty entry fails, and the error gives
                    // both raw values.
                    x = Integer.parseInt(xs[i].trim());
                    y = Integer.parseInt(ys[i].trim());
                } catch (NumberFormatException e) {
                    return ResultFactory.error("Not a pixel position: x " + xs[i] + " y " + ys[i]);
                }
                // In a 100x50 image, x can run from 0 to 99, so x 100 is rejected, and the error
                // gives the image size.
                if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight())
                    return ResultFactory.error("No pixel at x " + x + " y " + y + " in the " + bitmap.getWidth() + "x" + bitmap.getHeight() + " image");
                // getPixel returns an ARGB int, and %08X writes it as eight uppercase hex digits;
                // for example, opaque red, 0xFFFF0000, becomes "#FFFF0000".
                colors[i] = String.format(Locale.US, "#%08X", bitmap.getPixel(x, y));
            }
            // The first colour is also given on its own, next to the full array.
            return ResultFactory.success(new OutputGetImagePixelColors(colors[0], colors));
        }
    }
}
