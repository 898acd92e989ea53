/*
 * Builds the vertical gradient shader for the badge's ShapeDrawable. It ignores the size it is
 * given and uses the badge view's current height, blending two fixed colors over the top tenth.
 */
package app.webpanel;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class BadgeShaderFactory extends ShapeDrawable.ShaderFactory {
    public final ChatListItemView owner;

    public BadgeShaderFactory(ChatListItemView owner) {
        this.owner = owner;
    }

    @Override
    public Shader resize(int width, int height) {
        return new LinearGradient(0.0F, 0.0F, 0.0F, owner.badgeView.getHeight(),
                new int[]{11180390, -5596826}, new float[]{0.0F, 0.1F}, Shader.TileMode.REPEAT);
    }
}
