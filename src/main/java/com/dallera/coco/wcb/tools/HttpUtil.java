/*
 * Sends GET or UTF-8 form-encoded POST requests with Apache HttpClient and returns the trimmed
 * response body as a string. Both methods share one contract: 60 s connect and read timeouts, the
 * body only on status 200, "0" for any other status, and a fixed message string instead of an
 * exception on protocol or I/O errors. Callers must therefore compare the result against these
 * values. Each call creates and shuts down its own client.
 */
package com.dallera.coco.wcb.tools;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil{  
    
    /**
     * 使用HttpGet方式请求
     * @param urlString 请求地址
     * @return 网页源码
     */
    public static String queryStringForGet(String urlString){  
        // This default is kept when the status is not 200; a 404 reply, for example, returns "0".
        String res = "0";  
        HttpGet request = new HttpGet(urlString);  
        HttpParams httpParameters = new BasicHttpParams();  
    	HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);	//设置60秒连接超时值
    	HttpConnectionParams.setSoTimeout(httpParameters, 60000);	//设置60秒请求超时值
        // A new client is built per call; its connection manager is shut down in finally, as in
        // the POST variant.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters); 
        try{  
            HttpResponse response = httpClient.execute(request);  
            if(response.getStatusLine().getStatusCode() == 200){  
                //读返回数据  
                res  =   EntityUtils.toString(response.getEntity()).trim();  
            }  
        }  
        catch(ClientProtocolException e){  
        	// ClientProtocolException extends IOException, so this handler must stay before the
        	// IOException one, or the later catch would not compile.
        	e.printStackTrace();  
        	res = "网络连接切换";
        }  
        catch(IOException e){  
            e.printStackTrace();  
            res = "网络异常";
        }  
        finally{
            httpClient.getConnectionManager().shutdown();
        }
        return res;  
    }
    
    /**
     * 使用HttpPost方式请求
     * @param urlString 请求地址
     * @param params  参数键值对
     * @return	网页源码
     */
    public static String queryStringForPost(String urlString, List<NameValuePair> params)
    {
    	 
    	String res = "0";  
    	HttpPost httpost = new HttpPost(urlString);
    	HttpParams httpParameters = new BasicHttpParams();  
    	HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);	//设置60秒连接超时值
    	HttpConnectionParams.setSoTimeout(httpParameters, 60000);	//设置60秒请求超时值
    	DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
    	try {
    		// Each NameValuePair becomes a UTF-8 percent-encoded key=value pair in the request
    		// body.
    		UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params,
    				HTTP.UTF_8);
    		httpost.setEntity(encodedFormEntity);
    		HttpResponse response = httpClient.execute(httpost);
    		if (response.getStatusLine().getStatusCode() == 200)
    		{
    			//获得返回结果
    			res = EntityUtils.toString(response.getEntity()).trim();
    		}
    	}
    	catch (ClientProtocolException e)  
        {  
    		e.printStackTrace();  
    		// Returning here still runs the finally block, so the connection manager is shut down
    		// on every path.
    		return  "网络连接切换";
        }  
        catch (IOException e)  
        {  
             e.printStackTrace();  
             return  "网络异常";
        }
    	 finally{
    		httpClient.getConnectionManager().shutdown();
    	}
    	return res;
    }
}
