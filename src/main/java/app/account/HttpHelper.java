/*
 * Sends HTTP POST requests and returns the response body as bytes, or null on bad input, on any
 * failure or on a status other than 200. postForm sends a URL-encoded form, and uploadImage sends
 * a multipart form whose last part is an image file re-encoded as JPEG. Each method first checks
 * its arguments, then opens its own HttpURLConnection with a 20 second connect timeout and a 60
 * second read timeout. It writes the whole body, closes the output, reads the reply and
 * disconnects in a finally block. The methods share no state and block the calling thread while
 * the request runs.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    /**
     * Builds the body as key=value pairs joined by &, with each side URL-encoded as UTF-8, in the
     * map's iteration order, so pair order is not fixed. For example, {name: "a b", id: "7"} can
     * yield "name=a+b&id=7". A null or empty URL or map returns null before any connection is
     * made.
     */
    public static byte[] postForm(String url, HashMap<String,String> params){

        if( url!=null && params!=null ){
            if( url.isEmpty() ){
                return null;
            }
            if( params.size()==0 ){
                return null;
            }
        }else{
            return null;
        }

        /*=== 表单填值 ===*/
        StringBuilder postData=new StringBuilder();
        try {
            for(Map.Entry<String, String> entry : params.entrySet()){
                // A separator goes in front of every pair except the first.
                if(postData.length()!=0){
                    postData.append("&");
                }
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                postData.append("=");
                postData.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // 编码失败时继续使用已拼接的部分
        }

        /*=== 返回值 ===*/
        byte[] result = null;

        /*=== 网络IO ===*/
        HttpURLConnection connection = null;
        DataOutputStream connOut = null;
        InputStream connIn = null;
        ByteArrayOutputStream resultData = null;
        byte[] bytes = null;

        try {
            URL urlReal = new URL(url);

            /*=== URL建立链接 ===*/
            connection = (HttpURLConnection) urlReal.openConnection();

            /*=== IO ===*/
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);//POST不能使用缓存

            /*=== POST ===*/
            connection.setRequestMethod("POST");

            /*=== READ_TIMEOUT ===*/
            connection.setReadTimeout(60000);

            /*=== CONNECTION_TIMEOUT ===*/
            connection.setConnectTimeout(20000);

            /*=== KEEP-Alive ===*/
            connection.setRequestProperty("Connection","Keep-Alive");//维持长连接

            /*=== Content-Type Data ===*/
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            /*=== Content-Length ===*/
            connection.setRequestProperty("Content-Length", String.valueOf(postData.toString().getBytes().length));
            // Fixed-length mode makes the connection stream the body with exactly this byte count
            // instead of buffering it. The count matches what writeBytes sends because URL-encoded
            // text is plain ASCII, one byte per char.
            connection.setFixedLengthStreamingMode(postData.toString().getBytes().length);

            /*=== 填入数据 ===*/
            connOut = new DataOutputStream(connection.getOutputStream());
            connOut.writeBytes(postData.toString());
            connOut.flush();
            connOut.close();
            // Setting the stream to null after a normal close tells the finally block that nothing
            // is left to close. On an exception path it stays set and is closed there.
            connOut = null;

            /*=== 获取服务器返回状态码 ===*/
            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success. Any other status, including other 2xx codes,
            // leaves result null and the body is never read.
            if (responseCode == 200) {
                /*=== 获取返回值 ===*/
                connIn = connection.getInputStream();
                resultData = new ByteArrayOutputStream();
                bytes = new byte[1024];
                int length = 0;
                // Copies the body in chunks of up to 1024 bytes until read returns -1. A 2500-byte
                // reply takes at least three reads, for example 1024, 1024 and 452.
                while( (length=connIn.read(bytes))!=-1 ){
                    resultData.write(bytes,0,length);
                }
                connIn.close();
                connIn = null;
                result = resultData.toByteArray();
                resultData.close();
                resultData = null;
            }
        } catch (MalformedURLException e) {
            // 请求失败，返回null
        } catch (SocketTimeoutException e){
            // 请求超时，返回null
        } catch (IOException e) {
            // 请求失败，返回null
        }catch (Exception e) {
            // 请求失败，返回null
        }finally {
            // Cleanup runs on every path, including the exceptions swallowed above. Each close
            // error is ignored so the later steps still run and the connection is still
            // disconnected.
            if(connOut!=null){
                try {
                    connOut.close();
                    connOut = null;
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if(connIn!=null){
                try {
                    connIn.close();
                    connIn = null;
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if(resultData!=null){
                try {
                    resultData.close();
                    resultData = null;
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if(connection!=null){
                connection.disconnect();
                connection = null;
            }
        }
        // Null here means bad input, a failed request or a non-200 status, and callers cannot tell
        // these apart.
        return result;
    }

    /**
     * Requires a non-empty URL, field map, file key and file name, plus a file that exists, or it
     * returns null before connecting. The map must hold at least one entry even though the file
     * part alone would form a valid request.
     */
    public static byte[] uploadImage(String url,HashMap<String,String> params,final String fileKey,final String fileName,File file){

        if(url!=null && params!=null && fileKey!=null && fileName!=null && file!=null ){
            if(url.isEmpty()){
                return null;
            }
            if(params.size()==0){
                return null;
            }
            if(fileKey.isEmpty()){
                return null;
            }
            if(fileName.isEmpty()){
                return null;
            }
            if(!file.exists()){
                // 不存在文件
                return null;
            }
        }else{
            return null;
        }

        /*=== 创建Boundary ===*/
        String boundary="----FormBoundary"+Base64.encodeToString(String.valueOf(System.currentTimeMillis()).getBytes(),Base64.NO_PADDING).replace("\n","");
        // The boundary just built is the digits of the current time in milliseconds,
        // Base64-encoded. Without NO_WRAP the Android encoder appends a newline, which replace
        // strips so the Content-Type header stays on one line.
        HttpURLConnection connection = null;
        DataOutputStream connOut = null;
        InputStream connIn = null;
        ByteArrayOutputStream resultData = null;
        byte[] result = null;
        try {
            URL urlReal = new URL(url);
            connection = (HttpURLConnection)urlReal.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);//POST不能使用缓存

            /*=== POST ===*/
            connection.setRequestMethod("POST");

            /*=== READ_TIMEOUT ===*/
            connection.setReadTimeout(60000);

            /*=== CONNECTION_TIMEOUT ===*/
            connection.setConnectTimeout(20000);

            /*=== KEEP_ALIVE ===*/
            connection.setRequestProperty("Connection","Keep-Alive");//维持长连接

            /*=== CONTENT-TYPE ===*/
            connection.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);

            /*=== 分块上传 ===*/
            connection.setChunkedStreamingMode(0);

            /*=== Content-Type Data ===*/
            connOut = new DataOutputStream(connection.getOutputStream());

            /*=== 填入值 ===*/
            connOut.writeBytes("--"+boundary+"\r\n");
            // Each field writes its header, a blank line and the value, then a CRLF and the next
            // boundary line. So the boundary after the last field also opens the file part. With
            // one field a=1, the body is: opening boundary, field a, boundary, file headers and
            // JPEG bytes, then the closing boundary with two trailing dashes.
            for (String key : params.keySet()) {
                connOut.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"%s%s%s", key, "\r\n", "\r\n", params.get(key)));
                connOut.writeBytes("\r\n--" + boundary + "\r\n");
            }

            /*=== 填入文件 ===*/
            connOut.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\";filename=\"%s\"%s", fileKey, fileName, "\r\n"));
            connOut.writeBytes("Content-Type: "+"application/octet-stream" + "\r\n" + "\r\n");
            // The file is decoded into a Bitmap and re-encoded, so the bytes sent are JPEG at
            // quality 100 whatever the file's format, though the part is labelled
            // application/octet-stream. decodeFile returns null for a file it cannot decode as an
            // image. Returning here still runs the finally block, which closes the stream and
            // disconnects.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if(bitmap==null){
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,connOut);
            // recycle frees the bitmap's pixel memory right after compressing, since the decoded
            // image is not used again.
            bitmap.recycle();

            /*=== 结尾 ===*/
            connOut.writeBytes("\r\n--"+boundary+"--\r\n");

            connOut.flush();
            // The final boundary, with its two trailing dashes, ends the multipart body before the
            // output is closed and the response is requested.
            connOut.close();
            connOut = null;

            /*=== 获取服务器返回状态码 ===*/
            int responseCode = connection.getResponseCode();
            // As in postForm, only status 200 yields a body, and every other status returns null.
            if (responseCode == 200) {
                /*=== 获取返回值 ===*/
                connIn = connection.getInputStream();
                resultData = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int length = 0;
                while( (length=connIn.read(bytes))!=-1 ){
                    resultData.write(bytes,0,length);
                }
                connIn.close();
                connIn = null;
                result = resultData.toByteArray();
                resultData.close();
                resultData = null;
            }
        } catch (MalformedURLException e) {
            // 上传失败，返回null
        }  catch (SocketTimeoutException e){
            // 上传超时，返回null
        } catch (IOException e) {
            // 上传失败，返回null
        }catch (Exception e) {
            // 上传失败，返回null
        }finally {
            if(connOut!=null){
                try {
                    connOut.close();
                    connOut = null;
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if(connIn!=null){
                try {
                    connIn.close();
                    connIn = null;
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if(resultData!=null){
                try {
                    resultData.close();
                    resultData = null;
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
            if(connection!=null){
                connection.disconnect();
                connection = null;
            }
        }
        return result;
    }

}
