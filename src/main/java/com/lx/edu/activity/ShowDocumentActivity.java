/*
 * Downloads a document named by intent extras with a multipart POST, saves it under the app's
 * document folder and shows the progress as a percentage. For fileType 1 the download is saved as
 * a .zip and unzipped into the folder docPath + "1". The files of the first entry there are sorted
 * by name and shown one per page in a ViewPager. Any other fileType goes to showFile, which opens
 * the file by its extension. onCreate must set docPath, downLoadPath and the request fields before
 * downLoadFile starts, because the background task and its callbacks read them.
 */
package com.lx.edu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.common.ZipUtils;
import com.lx.common.util.ExceptionUtils;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.common.FileUtils;
import com.lx.edu.fragment.PageItem;
import com.lx.edu.net.http.AppConfig;
import com.lx.edu.net.http.HttpHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

//查看文档
//通过图片列表查看
public class ShowDocumentActivity extends BaseActivity {

    @ViewInject(R.id.progress)
    TextView progress;
    @ViewInject(R.id.progress_bar)
    ProgressBar progress_bar;
    @ViewInject(R.id.viewpaper)
    ViewPager viewpaper;
    @ViewInject(R.id.image_view)
    private ImageView image_view;
    @ViewInject(R.id.text_view)
    private TextView text_view;

    /**
     * Comes from the intent. For an image list, onCreate replaces its extension with .zip.
     * showFile picks the viewer from its suffix.
     */
    private String fileName = "";
    String filePath = "";
    /**
     * This is docPath + fileName, the file the download writes. isInDocPath checks it before any
     * request is sent.
     */
    String downLoadPath = "";
    int fileType = 1;// 1：图片列表，其他：普通文件
    String fileId = "";
    String transactionId = "";

    /**
     * The app's document storage folder. The unzipped pages go into its sibling folder, this path
     * with "1" appended.
     */
    String docPath = "";


    /**
     * Runs the request on an AsyncTask so network and file work stay off the UI thread.
     * onPreExecute shows the progress views and onProgressUpdate prints the percentage.
     * onPostExecute then either builds the pages or opens the file.
     */
    private void downLoadFile() {
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                String url = AppConfig.getInstance().getServerUrl();
                String cookies = HttpHelper.getAccessKey();

                // The single "data" part carries a JSON string built by concatenation. An image
                // list sends fileId and transactionId; any other file sends only fileId.
                Part[] parts = new Part[1];
                if (fileType == 1) {// 图片列表
                    parts[0] = new StringPart("data", "{\"fileId\":\"" + fileId
                            + "\",\"transactionId\":\"" + transactionId + "\"}", "UTF-8");
                } else {// 普通文件
                    parts[0] = new StringPart("data", "{\"fileId\":\"" + fileId + "\"}", "UTF-8");
                }

                boolean resultOk = false;
                PostMethod postMethod = null;
                InputStream fis = null;
                FileOutputStream fos = null;
                try {
                    HttpClient client = HttpHelper.createHttpClient();
                    postMethod = HttpHelper.createPostMethod(url, cookies, null);
                    postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                    // Any status other than 200 returns false before a stream or file is opened.
                    // The finally block still releases the connection.
                    int code = client.executeMethod(postMethod);
                    if (code != HttpStatus.SC_OK) {
                        Log.e("upgrade", "下载更新服务器返回错误码" + code);
                        return false;
                    }
                    postMethod.getRequestHeaders();

                    fis = postMethod.getResponseBodyAsStream();

                    File destfile = new File(downLoadPath);
                    // The parent folder is created before the file. FileOutputStream then
                    // truncates any earlier download with the same name.
                    FileUtils.createDirectory(destfile.getParent());
                    destfile.createNewFile();
                    fos = new FileOutputStream(destfile);

                    byte[] buffer = new byte[64];
                    int cont = 0;
                    // total is the response's content length. Progress is cont / total * 100 in
                    // float, then truncated; for example 6,400 of 32,000 bytes gives 20.
                    long total = postMethod.getResponseContentLength();
                    while (true) {
                        int read = fis.read(buffer);
                        cont += read;
                        publishProgress((int) (((float) cont / total) * 100));
                        // A read of 0 or less counts as the end of the stream. It marks success
                        // and closes both streams before the loop ends, so the last pass writes
                        // nothing.
                        if (read <= 0) {
                            resultOk = true;
                            LogUtils.d("下载完成!");
                            fis.close();
                            fos.close();
                            break;
                        }
                        fos.write(buffer, 0, read);
                    }
                } catch (HttpException e) {
                    Log.e("upgrade", "下载更新HTTP异常  ：  " + ExceptionUtils.getMessage(e));
                } catch (IOException e) {
                    Log.e("upgrade", "下载更新IO异常  ：  " + ExceptionUtils.getMessage(e));
                } finally {
                    // closeQuietly ignores null, so these calls work whether the failure came
                    // before or after the streams were opened, and whether or not the loop already
                    // closed them.
                    closeQuietly(fis);
                    closeQuietly(fos);
                    postMethod.releaseConnection();
                }

                // Only a completed image-list download is unzipped. An unzip failure is
                // printed and the task reports failure.
                if (resultOk && fileType == 1) {
                    try {
                        // The target folder is emptied first. onPostExecute shows only the first
                        // entry of this folder, so leftovers from an earlier document could be
                        // picked instead of the new pages.
                        deleteContents(new File(docPath + "1"));
                        ZipUtils.unzip(downLoadPath, docPath + "1");// 解压
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultOk = false;
                    }
                }

                return resultOk;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the UI thread. The progress views are hidden on both outcomes, and a
                // false result leaves the screen without pages and without a message.
                progress.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                if (result) {
                    if (fileType == 1) {// 图片列表
                        viewpaper.setVisibility(View.VISIBLE);
                        progress_bar.setVisibility(View.GONE);

                        File dirFile = new File(docPath + "1");
                        File[] entries = dirFile.listFiles();
                        // Only entries[0] is used. Its files become the pages, in case-insensitive
                        // name order from getSortFiles.
                        if (entries != null && entries.length > 0) {
                            File newDir = entries[0];
                            File[] fileList = getSortFiles(newDir);
                            if (fileList == null) {
                                return;
                            }
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
                            // Each file becomes a PageItem fragment holding its path, so page i
                            // shows fileList[i].
                            for (int i = 0; i < fileList.length; i++) {
                                PageItem pageItem = new PageItem();
                                pageItem.setPath(fileList[i].getPath());
                                fragmentList.add(pageItem);
                            }

                            MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(ShowDocumentActivity.this, getSupportFragmentManager(),
                                    fragmentList);
                            viewpaper.setAdapter(fragmentAdapter);
                            viewpaper.setCurrentItem(0);
                            // Keeps up to three pages on each side of the current page alive, so
                            // nearby pages do not reload while swiping.
                            viewpaper.setOffscreenPageLimit(3);
                        }
                    } else {// 单个文件
                        // For a single file the download path becomes filePath, which showFile
                        // opens.
                        filePath = downLoadPath;
                        showFile();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                progress.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // values[0] is the whole-number percentage that doInBackground computes.
                progress.setText("已下载:" + values[0] + "%");
            }
        };
        task.execute();
    }


    //打开文件
    @SuppressLint("NewApi")
    final void showFile() {
        // Chooses the viewer from fileName's suffix and opens the file at filePath. .doc/.docx,
        // .xls/.xlsx, .pdf, .ppt and .txt go to an ACTION_VIEW intent with a matching MIME type,
        // and the activity then closes. .jpg, .gif and .png are shown in image_view and the
        // activity stays open. Any other suffix only shows a toast. The suffix check is
        // case-sensitive, so "a.PDF" takes the unsupported branch.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));

        // The existence check comes before any branch, so a missing file shows the retry toast and
        // the activity stays open.
        if (!new File(filePath).exists()) {
            showToast("文件解析失败,请重试.");
        } else {
            if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                intent.setDataAndType(uri, "application/msword");
                startActivity(intent);
                closeSelf();
            } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                startActivity(intent);
                closeSelf();
            } else if (fileName.endsWith(".jpg") || fileName.endsWith(".gif") || fileName.endsWith(".png")) {
                image_view.setImageURI(uri);
                image_view.setVisibility(View.VISIBLE);
            } else if (fileName.endsWith(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
                closeSelf();
            } else if (fileName.endsWith(".ppt")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                startActivity(intent);
                closeSelf();
            } else if (fileName.endsWith(".txt")) {
                intent.setDataAndType(uri, "text/plain");
                startActivity(intent);
                closeSelf();
            } else {
                showToast("暂时不支持此格式的文件打开");
            }
        }
    }

    /**
     * Returns rootDir's direct children ordered by name, ignoring case, using
     * FileWrapper.compareTo. It returns null when rootDir is missing, cannot be listed or is
     * empty; onPostExecute treats null as nothing to show.
     */
    public File[] getSortFiles(File rootDir) {
        File[] fileList = null;
        if (rootDir.exists()) {
            File[] tmpFile = rootDir.listFiles();
            if (tmpFile != null && tmpFile.length > 0) {
                FileWrapper[] wrapList = new FileWrapper[tmpFile.length];
                for (int i = 0; i < tmpFile.length; i++) {
                    wrapList[i] = new FileWrapper(this, tmpFile[i]);
                }
                // Arrays.sort on objects is stable, so names that are equal ignoring case keep
                // their order from listFiles.
                Arrays.sort(wrapList);
                fileList = new File[wrapList.length];
                for (int i = 0; i < fileList.length; i++) {
                    fileList[i] = wrapList[i].getFile();
                }
            }
        }

        return fileList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_document);
        ViewUtils.inject(this);

        fileId = getIntent().getStringExtra("fileId");
        fileName = getIntent().getStringExtra("fileName");
        // Without a "fileType" extra the activity treats the file as an image list (1).
        fileType = getIntent().getIntExtra("fileType", 1);
        transactionId = getIntent().getStringExtra("transactionId");

        if (fileType == 1) {
            // Swaps the last extension for .zip, so "lesson.pptx" becomes "lesson.zip". This
            // requires fileName to contain a dot, because lastIndexOf returns -1 otherwise.
            fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".zip";
        }

        docPath = AppContext.getStoragePath("/document/");
        FileUtils.createDirectory(docPath);
        FileUtils.createDirectory(docPath + "1"); // 图片存放地方
        downLoadPath = docPath + fileName;
        // Stops before any request or write when fileName would resolve outside docPath, for
        // example through "../" segments.
        if (!isInDocPath(downLoadPath)) {
            showToast("文件解析失败,请重试.");
            closeSelf();
            return;
        }
        downLoadFile();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Appending
     * the separator stops a sibling such as ".../document2/a.zip" from matching the base
     * ".../document". An IOException while resolving counts as outside.
     */
    private boolean isInDocPath(String path) {
        try {
            String base = new File(docPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes c if it is not null and drops any IOException. It is used in the finally block, where
     * a failed close must not replace the task's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Deletes everything under dir but keeps dir itself. Subfolders are emptied first, because
     * File.delete removes only empty folders. A null listing does nothing, and failed deletes are
     * ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

}
