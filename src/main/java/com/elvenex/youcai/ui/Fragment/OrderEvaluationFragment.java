/*
 * Builds an order review from three star ratings, free text and up to eight photos, then posts it
 * through AddOrderEvaluTask. setViewData requires a stored uid, reads the order id from the
 * arguments and creates Constant.Path so camera shots can be saved there. Photos come from
 * ShowDialog through clickTakePhoto or clickpic and return in onActivityResult. setListBitmap then
 * appends each decoded bitmap to list, setadap pushes list to the grid, and a long press opens
 * AlertPopup to remove one. On a "success" reply the fragment posts a UserInfo event on EventBus,
 * closes itself and opens ResultFragment with the returned point and money values.
 */
package com.elvenex.youcai.ui.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddOrderEvaluTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.BitmapUtil;
import com.elvenex.youcai.common.Constant;
import com.elvenex.youcai.common.ToolUtil;
import com.elvenex.youcai.ui.Adapter.EvaluationImageAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.AlertPopup;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.FileUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderEvaluationFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener {

	@ViewInject(id = R.id.ev_1)
	RatingBar ev_1;
	@ViewInject(id = R.id.ev_2)
	RatingBar ev_2;
	@ViewInject(id = R.id.ev_3)
	RatingBar ev_3;
	@ViewInject(id = R.id.evaluation_text)
	EditText evaluation_text;
	@ViewInject(Click = "evaluation_btn", id = R.id.evaluation_btn)
	Button evaluation_btn;
	@ViewInject(id = R.id.image_grid)
	GridView image_grid;
	AlertPopup alertPopup;
	@ViewInject(Click = "icon_camera_btn", id = R.id.icon_camera_btn)
	ImageView icon_camera_btn;

	/**
	 * The order matters: ShowDialog maps index 0 to clickTakePhoto and index 1 to clickpic.
	 */
	private String[] items = new String[] { "拍照", "图片" };

	/**
	 * The two request codes let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Holds the timestamp name of the latest camera shot. clickTakePhoto sets it and
	 * onActivityResult reads it to find the saved file; because it is static, every instance
	 * shares it.
	 */
	private static String IMAGE_FILE_NAME = "";
	EvaluationImageAdapter adapter;
	File tempFile;
	int OrderId;
	int i;
	int Uid;

	/**
	 * Picked photos in display order; an index here is the same as a grid position, which
	 * deleteImage and deleteImageView rely on.
	 */
	List<Bitmap> list = new ArrayList<Bitmap>();

	int position;

	String base64_string = "";

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData() {
		// Same login rule as elsewhere: a null or empty uid closes the screen.
		if (UserManager.getUserInfo().uid == null
				|| UserManager.getUserInfo().uid.equals("")) {
			MainActivity.Instance.showTopMsg("哦,罢工了~");
			finish();
		} else {
			Uid = Integer.valueOf(UserManager.getUserInfo().uid);
			// Bundle.getInt returns 0 when the "orderId" key is absent.
			OrderId = getArguments().getInt("orderId");
			Log.v("AA", "OrderId:" + OrderId);
			ToolUtil.mkdirsIfNoExists(Constant.Path);
			// Returning false leaves the long press unconsumed.
			image_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					OrderEvaluationFragment.this.showPupou(position);
					return false;
				}
			});

		}

	}

	public void showPupou(final int position) {
		// position is captured per long press, so deleteImage removes the bitmap at that index and
		// refreshes the adapter before dismissing.
		alertPopup = new AlertPopup(position, getActivity()) {
			@Override
			public void deleteImage() {
				OrderEvaluationFragment.this.list.remove(position);
				OrderEvaluationFragment.this.adapter.notifyDataSetChanged();
				OrderEvaluationFragment.this.alertPopup.dismiss();
			}
		};
		alertPopup.showAtLocation(image_grid, Gravity.CENTER, 0, 0);
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_evaluation_order, null, false);
		return view;
	}

	@Override
	public String getActionBarTitle() {
		return "评价晒单";
	}

	@Override
	public void clickSearch() {
	}

	@Override
	public void clickBack() {
		finish();
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	public void evaluation_btn() {
		// The int cast truncates fractional ratings, for example 3.5 becomes 3.
		int ev1 = (int) ev_1.getRating();
		int ev2 = (int) ev_2.getRating();
		int ev3 = (int) ev_3.getRating();
		String evaluationtextdata = evaluation_text.getText().toString();
		// Every bitmap in list is encoded into one string at quality argument 100, before the
		// count check runs.
		base64_string = ToolUtil.bitmaptoString(list, 100);
		// Eight photos pass and nine are rejected.
		if (list.size() > 8) {			
			MainActivity.Instance.showTopMsg("晒单不能超过8张~");
		} else {
			MainActivity.Instance.ShowLoading("加载中...请稍候");
			Log.v("AA", "base64_string:" + base64_string);
			AddOrderEvaluTask task = new AddOrderEvaluTask(OrderId,
					base64_string, evaluationtextdata, ev1, ev2, ev3, Uid) {

				@Override
				public void success(JSONObject result) {
					Log.v("AA", "result:" + result.toJSONString());
					// Any status other than "success" shows the server's message field instead.
					if (result.getString("status").equals("success")) {
						Log.v("AA", "晒单成功~");						
						MainActivity.Instance.showTopMsg("晒单成功~");
						EventBus.getDefault().post(new UserInfo());
						OrderEvaluationFragment.this.finish();				
						OrderEvaluationFragment.this.goResult(result);
					}else{						
						MainActivity.Instance.showTopMsg(result.getString("message"));
					}
					// Runs after either branch, so the loading indicator is hidden whether or not
					// the review was accepted.
					MainActivity.Instance.HideLoading();
				}

				@Override
				public void fail() {
					MainActivity.Instance.HideLoading();
				}
			};
			task.exeRequest();
		}
	}

	@Override
	protected int getBgColor() {
		return Color.WHITE;
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}

	public void icon_camera_btn() {
		ShowDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The path is rebuilt from Constant.Path, IMAGE_FILE_NAME and ".jpg", the same file that
		// clickTakePhoto passed as EXTRA_OUTPUT.
		if (requestCode == CAMERA_REQUEST_CODE) {
			tempFile = new File(Constant.Path + IMAGE_FILE_NAME + ".jpg");

			setListBitmap(tempFile);

			if (list != null && list.size() > 0) {
				setadap();
			}
		} else if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null) {
				// 获取图片路径
				Uri originalUri = data.getData();
				// Queries the MediaStore DATA column to turn the picked content Uri into a file
				// path.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().managedQuery(originalUri, proj,
						null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				File file = new File(path);
				setListBitmap(file);
				if (list != null && list.size() > 0) {
					setadap();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setListBitmap(File file) {
		// The decoded bitmap is appended only when tryGetBitmap returns non-null for the file's
		// absolute path.
		if(BitmapUtil.tryGetBitmap(file.getAbsolutePath(), 400, 60000)!=null){
			list.add(BitmapUtil.tryGetBitmap(file.getAbsolutePath(), 400, 60000));
		}
	}

	public void setadap() {
		// The first call creates the adapter and attaches it to the grid; later calls hand the
		// same list to it through setData.
		if (adapter == null) {
			adapter = new EvaluationImageAdapter(getActivity(), list);
			image_grid.setAdapter(adapter);
		} else {
			adapter.setData(list);
		}
	}

	/**
	 * Removes the photo at index and refreshes the grid through setadap.
	 */
	public void deleteImageView(int index) {
		list.remove(index);
		setadap();
	}

	public void ShowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择");
		builder.setItems(items,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							clickTakePhoto();
							break;
						case 1:
							clickpic();
							break;

						}
					}
				});
		builder.create().show();
	}

	public void clickTakePhoto() {
		// The current millisecond time becomes the base name, so each shot gets its own file in
		// Constant.Path.
		IMAGE_FILE_NAME = System.currentTimeMillis() + "";
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (FileUtils.hasSDCard()) {
			Log.e("AA", "进来了我靠..1");
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
					new File(Constant.Path, IMAGE_FILE_NAME + ".jpg")));
		}
		startActivityForResult(intentFromCapture,
				CAMERA_REQUEST_CODE);
	}

	public void clickpic() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intentFromGallery,
				IMAGE_REQUEST_CODE);
	}

	public void goResult(JSONObject result) {
		ResultFragment fragment = new ResultFragment();
		Bundle bundle = new Bundle();
		// The result type 110 is passed as is; the content key gets the reply's point value and
		// the info key gets its money value.
		bundle.putInt(fragment.RESULT_TYPE, 110);
		bundle.putString(fragment.RESULT_CONTENT, result.getString("point"));
		bundle.putString(fragment.RESULT_INFO, result.getString("money"));
		fragment.setArguments(bundle);
		MainActivity.Instance.OpenFragmentLeft(fragment);
	}
}
