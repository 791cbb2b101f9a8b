/*
 * Helpers around the chat SDK's contact cache. They look up cached users, accept friend requests,
 * load avatars, set the letter each contact is grouped under, and count unread requests held on a
 * pseudo-contact.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;

import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 联系人工具类
 */
public class UserUtils {
	/**
	 * “申请与通知”伪联系人
	 */
	private static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	private static Map<String, User> getContactList() {
		// Assumes the SDK helper singleton is a DemoHXSDKHelper; the cast fails otherwise.
		return ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
	}

	/**
	 * 从好友缓存中取用户信息，没有时返回null
	 */
	public static User getUserInfo(String username) {
		return getContactList().get(username);
	}

	/**
	 * 未开启好友验证时自动同意好友申请，并记录为已同意
	 */
	public static void acceptInvitation(InviteMessage msg) {
		try {
			// The status is set to AGREED and the app notified only after the SDK call succeeds.
			// On HyphenateException the message is left unchanged and only the stack trace is
			// printed.
			EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
			msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
			AppContext.getInstance().notifyNewIviteMessage(msg);
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
	}

	public static void setUserAvatar(Context context, User user, ImageView imageView) {
		// A null user gives a null path, which shows the default avatar.
		setUserAvatar(context, imageView, user == null ? null : AppContext.getInstance().getThumbPath(user.getAvatar()));
	}

	/**
	 * 显示头像：相对路径加静态文件服务地址，没有头像时显示默认头像
	 */
	public static void setUserAvatar(Context context, ImageView imageView, String path) {
		if (StringUtil.isEmpty(path)) {
			imageView.setImageResource(R.mipmap.default_avatar);
			return;
		}
		// Paths not starting with "http" are prefixed with the current static file server address.
		// The default avatar shows while loading and on error.
		String url = path.startsWith("http") ? path : HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + path;
		Glide.with(context).load(url).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar)
				.dontAnimate().into(imageView);
	}

	/**
	 * 设置按拼音首字母分组的header：A-Z，其他为#
	 */
	public static void setHeader(User user) {
		String name = UserManager.getInstance().getShowName(user);
		String header = "#";
		if (StringUtil.isNotEmpty(name)) {
			// Only the first character is converted, and its first pinyin token decides the group.
			String pinyin = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target;
			char c = pinyin.toUpperCase().charAt(0);
			// A first letter outside A–Z after upper-casing, such as a digit, leaves "#". An empty
			// display name also gives "#".
			if (c >= 'A' && c <= 'Z') {
				header = String.valueOf(c);
			}
		}
		user.setHeader(header);
	}

	/**
	 * 未读的好友申请数
	 */
	public static int getUnreadAddressCountTotal() {
		User user = getContactList().get(NEW_FRIENDS_USERNAME);
		// With no pseudo-contact in the cache there are no unread requests, so the count is 0.
		return user == null ? 0 : user.getUnreadMsgCount();
	}
}
