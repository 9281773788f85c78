// Replacement for the Sharp SVG library (com.pixplicity.sharp), which no registry serves: the two
// calls the project makes, handed on to AndroidSVG (served) for documents and to the support
// library's PathParser for path data.
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.support.v4.graphics.PathParser;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class Sharp {
    private final SVG svg;

    private Sharp(SVG svg) {
        this.svg = svg;
    }

    public static Sharp loadInputStream(InputStream stream) {
        try {
            return new Sharp(SVG.getFromInputStream(stream));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The document recorded at its own size; the drawable scales it to fill its bounds.
     */
    public Drawable getDrawable() {
        return new PictureDrawable(svg.renderToPicture()) {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawPicture(getPicture(), getBounds());
            }
        };
    }

    public static Path loadPath(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
