// Stand-in for Jiguang IMUI's user interface (cn.jiguang.imui), which no registry serves: called members only.
package cn.jiguang.imui.commons.models;

public interface IUser {

    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
