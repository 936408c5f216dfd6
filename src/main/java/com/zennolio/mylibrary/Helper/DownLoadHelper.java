/*
 * Downloads one URL to path/fileName with Apache HttpClient and reports the outcome through a
 * DownloadListener. It creates the directory, opens the target file and runs a GET. It then
 * streams the body over the file from its start and calls success only when the byte count matches
 * a known content length. Network and file errors from the request or the copy are thrown as
 * IOException instead of being passed to the listener.
 */
package com.zennolio.mylibrary.Helper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownLoadHelper
{
    public static void StartDownload(String url, String path, String fileName, DownloadListener listener)
            throws IOException
    {
        // Every call builds a new client with 5 s connect and read timeouts, a 40 KB socket buffer
        // and stale-connection checking turned off.
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 5);
        HttpConnectionParams.setSoTimeout(httpParams, 1000 * 5);
        HttpConnectionParams.setSocketBufferSize(httpParams, 1024 * 40);
        HttpGet httpGet = new HttpGet(url);
        try
        {
            // A failure to create the directory is only printed; opening the file below then fails
            // with an IOException.
            File filePath = new File(path);
            if (!filePath.exists())
            {
                filePath.mkdirs();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        File file = new File(path, fileName);
        // Mode rw creates the file if it is missing. The file is opened before the request, so the
        // early failure returns below leave any earlier content in place.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        // the system's proxy setting (http.proxyHost), as URLConnection follows it
        ((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(
                httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        HttpResponse httpResponse = httpClient.execute(httpGet);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // Only 2xx codes continue. For example, a 404 or 500 calls onDownloadFailure and returns
        // without truncating the file.
        if (statusCode < 200 || statusCode >= 300)
        {
            listener.onDownloadFailure();
            randomAccessFile.close();
            return;
        }

        HttpEntity httpEntity = httpResponse.getEntity();
        // A negative value means the server gave no length, which makes the final check report
        // failure.
        long length = httpEntity.getContentLength();
        InputStream inputStream = httpEntity.getContent();
        if (inputStream == null)
        {
            listener.onDownloadFailure();
            randomAccessFile.close();
            return;
        }

        // 从文件开头写入，覆盖已有内容
        randomAccessFile.setLength(0);
        randomAccessFile.seek(0);
        byte buffer[] = new byte[1024];
        // Running total of bytes written, compared with length once the stream ends.
        int DownloadCount = 0;
        int lenght;

        while ((lenght = inputStream.read(buffer)) != -1)
        {
            randomAccessFile.write(buffer, 0, lenght);
            DownloadCount += lenght;

        }

        randomAccessFile.close();
        inputStream.close();
        // Success needs a known, non-zero length equal to the bytes written. For example, 5000 of
        // 5000 succeeds, while 4096 of 5000, a zero length or an unknown negative length fails.
        if (length != 0 && length == DownloadCount)
            listener.onDownloadSuccess();
        else
            listener.onDownloadFailure();
    }

    /**
     * Exactly one of these is called for each run that ends without an exception, on the thread
     * that called StartDownload.
     */
    public interface DownloadListener
    {
        void onDownloadSuccess();

        void onDownloadFailure();
    }

}
