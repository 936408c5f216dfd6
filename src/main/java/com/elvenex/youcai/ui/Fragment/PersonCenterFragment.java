/*
 * Edits the logged-in user's profile below a default action bar. setViewData copies the cached
 * UserInfo into the fields, ChangeAvatar opens the system image picker, onActivityResult turns the
 * picked content URI into a file path, and UpLoadAvatar sends that file and keeps the server's
 * answer in mAvatarPath. Save reads the fields and sends them with mAvatarPath; only a successful
 * answer writes them back into the cached UserInfo and posts UpdataUserInfo for the screens that
 * listen for it.
 */
package com.elvenex.youcai.ui.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.ImgUpLoadHttpTask;
import com.elvenex.youcai.Net.task.SaveUserInfoTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.CircleImageView;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

import java.io.File;

/**
 * 个人中心: edits the logged-in user's avatar, nickname, gender, birthday and real name. A picked
 * avatar is uploaded at once; the other fields are sent with the upload's path on save.
 */
public class PersonCenterFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {

	/**
	 * Click names the method run on a tap; it is matched by name, so ChangeAvatar and Save must
	 * keep their names.
	 */
	@ViewInject(Click = "ChangeAvatar", id = R.id.person_center_avatar)
	CircleImageView vAvatar;
	@ViewInject(id = R.id.person_center_nickname)
	EditText vNickName;
	@ViewInject(id = R.id.person_center_male)
	RadioButton vMale;
	@ViewInject(id = R.id.person_center_female)
	RadioButton vFemale;
	@ViewInject(id = R.id.person_center_birthday)
	EditText vBirthday;
	@ViewInject(id = R.id.person_center_realname)
	EditText vRealName;
	@ViewInject(Click = "Save", id = R.id.person_center_save)
	Button vSave;

	/**
	 * Ties the picker's result back to ChangeAvatar in onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Gender as sent to the server: 1 male, 2 female, 0 not given.
	 */
	private static final int MALE = 1, FEMALE = 2;

	/**
	 * Avatar path on the server, relative to the avatar host.
	 */
	String mAvatarPath;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData() {
		UserInfo info = UserManager.getUserInfo();
		// Starts from the stored path, so saving without picking a new image keeps the current
		// avatar.
		mAvatarPath = info.userIcon;
		ImageManager.DisplayImageView(info.getUserIcon(), vAvatar);
		vNickName.setText(info.userNickName);
		// A stored sex of 0, or any value other than 1 and 2, leaves both buttons unchecked.
		vMale.setChecked(info.userSex == MALE);
		vFemale.setChecked(info.userSex == FEMALE);
		vBirthday.setText(info.userBirth);
		vRealName.setText(info.RealName);
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_person_center, null, false);
	}

	public void ChangeAvatar() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick that comes back with no intent or no URI is skipped.
		if (requestCode == IMAGE_REQUEST_CODE && data != null && data.getData() != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Looks up the file path behind the content URI through the MediaStore DATA column; an
			// empty cursor gives no path and nothing is uploaded.
			Cursor cursor = getActivity().getContentResolver().query(data.getData(), proj, null, null, null);
			if (cursor != null) {
				String path = cursor.moveToFirst()
						? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
				cursor.close();
				if (path != null)
					UpLoadAvatar(new File(path));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void UpLoadAvatar(final File file) {
		UserInfo info = UserManager.getUserInfo();
		// getmsg receives the server's answer once the upload has finished.
		new ImgUpLoadHttpTask.UpLoadImage(info.getUID(), info.uid, MainActivity.Instance, file) {
			@Override
			protected void getmsg(String result) {
				// The server answers with the stored path, which the save sends as the avatar.
				mAvatarPath = result;
				// Shows the local file straight away instead of downloading the uploaded copy.
				ImageManager.DisplayImageView("file://" + file.getAbsolutePath(), vAvatar);
			}
		}.execute(file);
	}

	public void Save() {
		final UserInfo info = UserManager.getUserInfo();
		final String nickName = vNickName.getText().toString();
		// With neither button checked the sex is sent as 0.
		final int sex = vMale.isChecked() ? MALE : vFemale.isChecked() ? FEMALE : 0;
		final String birthday = vBirthday.getText().toString();
		final String realName = vRealName.getText().toString();
		// mAvatarPath is read when Save is tapped, so an upload still running at that moment
		// leaves the previous path in the request.
		new SaveUserInfoTask(info.getUID(), mAvatarPath, nickName, sex, birthday, realName) {
			@Override
			public void success(JSONObject result) {
				if (JsonResultSuccess(result)) {
					// The cache changes only after the server confirms, so a failed save leaves
					// UserInfo as it was while the fields keep the user's edits.
					info.userIcon = mAvatarPath;
					info.userNickName = nickName;
					info.userSex = sex;
					info.userBirth = birthday;
					info.RealName = realName;
					// Posted after the cache is written so listeners read the new values.
					EventBus.getDefault().post(new UpdataUserInfo());
					MainActivity.Instance.showTopMsg("保存成功");
				} else {
					MainActivity.Instance.showTopMsg("保存失败");
				}
			}

			@Override
			public void fail() {
				MainActivity.Instance.showTopMsg("保存失败");
			}
		}.exeRequest();
	}

	@Override
	public String getActionBarTitle() {
		return "个人中心";
	}

	@Override
	public void clickSearch() {
	}

	@Override
	public void clickBack() {
		MainActivity.Instance.CloseFragment();
	}

	/**
	 * Only the back button shows; it closes this fragment through MainActivity.
	 */
	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}
}
