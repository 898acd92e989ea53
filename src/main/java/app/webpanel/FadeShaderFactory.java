/*
 * Produces the fade overlay's vertical gradient from the owner's fadeColors, blending them over
 * the top tenth of fadeView's height and ignoring the size passed to resize.
 */
package app.webpanel;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class FadeShaderFactory extends ShapeDrawable.ShaderFactory {
    public final ChatListItemView owner;

    public FadeShaderFactory(ChatListItemView owner) {
        this.owner = owner;
    }

    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(0.0F, 0.0F, 0.0F, owner.fadeView.getHeight(),
                owner.fadeColors, new float[]{0.0F, 0.1F}, Shader.TileMode.REPEAT);
    }
}
