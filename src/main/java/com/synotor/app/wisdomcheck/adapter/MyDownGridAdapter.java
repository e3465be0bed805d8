/*
 * Shows a grid of document attachments, each cell with its name, its path and a thumbnail loaded
 * through Universal Image Loader, with a PDF icon or an empty-photo placeholder when no image can
 * be shown. Tapping a cell maps the remote path to a local file under external storage in
 * MyDownLoad/ydcy and opens that file with an ACTION_VIEW intent when it is already there.
 * Otherwise it shows a progress dialog and starts downLoadTask, which fetches the file, dismisses
 * the dialog and opens the result. The click listener writes the path, name, type and local file
 * name into adapter fields that the download task reads when it finishes.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.FollowDocumentOther;
import com.synotor.app.wisdomcheck.tools.LoadFile.DownLoadFile;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyDownGridAdapter extends BaseAdapter {
	/**
	 * Set by each click and read by downLoadTask after the download, so they describe the most
	 * recently tapped cell.
	 */
	private String path;
	private String fileType;
	private String fileName;
	private String pathFileName;
	private ProgressDialog pd;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FollowDocumentOther> docData;

	public MyDownGridAdapter(Context c,
			ArrayList<FollowDocumentOther> docData) {
		this.context = c;
		this.inflater = LayoutInflater.from(context);
		this.docData = docData;
	}

	@Override
	public int getCount() {
		// Tests docData's string form with ToolUtils for emptiness; when that check fails it
		// reports the list's size.
		return ToolUtils.isNullOrEmpty(docData.toString()) ? 0 : docData.size();
	}

	@Override
	public Object getItem(int position) {
		return docData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// Inflating against parent without attaching gives the cell the grid's layout params.
			convertView = inflater.inflate(R.layout.grid_downdoc_item, parent, false);
			holder = new ViewHolder();
			holder.imgPath = (TextView) convertView.findViewById(R.id.item_grid_imgPath);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			holder.imgName = (TextView) convertView.findViewById(R.id.item_grid_imgName);
			holder.item_grid_ll = (LinearLayout) convertView .findViewById(R.id.item_grid_ll);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//显示文字
		holder.imgName.setText(docData.get(position).getFdName());
		holder.imgPath.setText(docData.get(position).getFdPath());
		// 点击打开附件
		holder.item_grid_ll.setOnClickListener(new ImageViewClickListener(
				position));
		//加载图片
		String loadfileType=docData.get(position).getFileType();
		// A missing type becomes "" so equals cannot throw. Only "pdf" and "PDF" match exactly;
		// "Pdf" gets the photo placeholder.
		if(loadfileType==null)
		{
			loadfileType="";
		}
		
		DisplayImageOptions defaultOptions;
		// The PDF icon covers both an empty URI and a failed decode, so a PDF path that is not an
		// image shows the icon instead.
		if(loadfileType.equals("pdf")||loadfileType.equals("PDF")){
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.pdf)
					.showImageOnFail(R.drawable.pdf)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}else{
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.empty_photo)
					.showImageOnFail(R.drawable.empty_photo)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}
		// Caches at most 50 * 1024 * 1024 = 52,428,800 bytes and 100 files on disk. This config is
		// rebuilt and passed to init on every getView call, but only the first init takes effect,
		// so each item's options are also passed to displayImage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(50 * 1024 * 1024)// 文件缓存的最大容量
				.discCacheFileCount(100)// 文件数量
				.writeDebugLogs()
				.build();
		// 初始化ImageLoader
		ImageLoader.getInstance().init(config);
		// The per-item options are passed here because only the first init call's defaults take
		// effect. All four loading callbacks are empty.
		ImageLoader.getInstance().displayImage(docData.get(position).getFdPath(), holder.image, defaultOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		return convertView;
	}

	/**
	 * Captures the position at bind time; getView sets a new listener on each bind, so a reused
	 * cell opens the document now shown in it.
	 */
	private class ImageViewClickListener implements View.OnClickListener {
		private int position;

		public ImageViewClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			
			// 文件信息
			path = docData.get(position).getFdPath();
			fileName = docData.get(position).getFdName();
			fileType=docData.get(position).getFileType();
			// A missing type becomes "" as in getView, so the comparisons here and in downLoadTask
			// do not throw.
			if(fileType==null)
			{
				fileType="";
			}
			
			// Takes the part after the first marker: "x/apsb/a.jpg" splits to ["x/", "a.jpg"],
			// giving "a.jpg". Without "apsb/", "x/apsp/b.pdf" gives "b.pdf" instead.
			String[] tempname=path.split("apsb/");
				
			if(tempname.length>1){
				pathFileName = tempname[1];			
			}else{
				pathFileName = path.split("apsp/")[1];
			}

			String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/MyDownLoad/ydcy/";
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath+pathFileName);
			// Rejects a local name that resolves outside the download folder, with the same toast
			// as a failed download.
			if (!isInsideDir(dir, file)) {
				Toast toast = Toast
						.makeText(context, "获取附件失败！", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			// An existing local copy opens at once; otherwise the file is downloaded first.
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri pathurl = FileProvider.getUriForFile(context,
							context.getApplicationContext().getPackageName() + ".FileProvider", file);
					if (fileType.equalsIgnoreCase("jpg")
							|| fileType.equalsIgnoreCase("gif")
							|| fileType
									.equalsIgnoreCase("png")
							|| fileType.equalsIgnoreCase("jpeg")
							|| fileType.equalsIgnoreCase("bmp")) {
						intent.setDataAndType(pathurl, "image/*");

					} else if (fileType.equalsIgnoreCase("pdf")) {
						intent.setDataAndType(pathurl,
								"application/pdf");
					} 
				
				} else {
			
					// Before N a plain file Uri is used, with NEW_TASK so a non-Activity context
					// can start the viewer.
					Uri pathurl = Uri.fromFile(file);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					if (fileType.equalsIgnoreCase("jpg")
							|| fileType.equalsIgnoreCase("gif")
							|| fileType
									.equalsIgnoreCase("png")
							|| fileType.equalsIgnoreCase("jpeg")
							|| fileType.equalsIgnoreCase("bmp")) {
						intent.setDataAndType(pathurl, "image/*");

					} else if (fileType.equalsIgnoreCase("pdf")) {
						intent.setDataAndType(pathurl,
								"application/pdf");
					} 
				}
				context.startActivity(intent);
			} else {
				// Dismissed by downLoadTask.onPostExecute whether or not the download succeeds.
				pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
				pd.setMessage("正在下载图片,请稍候......");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				
				downLoadTask mDownLoadTask = new downLoadTask(path);
				mDownLoadTask.execute((Void) null);
			}
		
		}
	}

	/**
	 * Resolves both paths canonically so ".." and symbolic links are resolved before the prefix
	 * test; any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator keeps a sibling such as ".../ydcy2/x" from matching the base
			// ".../ydcy". Example: ".../ydcy/../x" resolves to ".../MyDownLoad/x" and fails.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public class ViewHolder {
		public ImageView image;
		public TextView imgName;
		public TextView imgPath;
		public LinearLayout item_grid_ll;
	}

	//下载文件
	private class downLoadTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * The remote path is fixed at creation, but the local name comes from the pathFileName
		 * field when the task runs.
		 */
		private final String realPath;
		downLoadTask(String path){
			realPath=path;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// DownLoadFile's boolean result decides between opening the file and showing the
			// failure toast.
			return new DownLoadFile().download(realPath,pathFileName);
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// Dismissed before branching so a failed download also releases the screen.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {
				// Rebuilds the same local path the click listener checked, then opens the file
				// only if the download produced it.
				String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/MyDownLoad/ydcy/";
				File file = new File(filePath+pathFileName);
				if (file.exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// This branch uses a fixed authority string rather than one built from the
						// package name.
						Uri pathurl = FileProvider.getUriForFile(context, "com.synotor.app.wisdomcheck.Fileprovider", file);
						if (fileType.equalsIgnoreCase("jpg")
								|| fileType.equalsIgnoreCase("gif")
								|| fileType
										.equalsIgnoreCase("png")
								|| fileType.equalsIgnoreCase("jpeg")
								|| fileType.equalsIgnoreCase("bmp")) {
							intent.setDataAndType(pathurl, "image/*");

						} else if (fileType.equalsIgnoreCase("pdf")) {
							intent.setDataAndType(pathurl,
									"application/pdf");
						} 
					
					} else {
						
						Uri pathurl = Uri.fromFile(file);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (fileType.equalsIgnoreCase("jpg")
								|| fileType.equalsIgnoreCase("gif")
								|| fileType
										.equalsIgnoreCase("png")
								|| fileType.equalsIgnoreCase("jpeg")
								|| fileType.equalsIgnoreCase("bmp")) {
							intent.setDataAndType(pathurl, "image/*");

						} else if (fileType.equalsIgnoreCase("pdf")) {
							intent.setDataAndType(pathurl,
									"application/pdf");
						} 
					}
					context.startActivity(intent);
				}
			} else {
			
				Toast toast = Toast
						.makeText(context, "获取附件失败！", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
