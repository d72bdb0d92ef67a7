// Stand-in for Jiguang IMUI's image loader callback (cn.jiguang.imui), which no registry serves:
// the list asks it to fill the avatar of each row.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {

    void loadAvatarImage(ImageView avatarImageView, String avatar);

    void loadImage(ImageView imageView, String url);
}
