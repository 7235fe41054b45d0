/*
 * Builds form or query requests against one URL from a shared parameter list, runs them through an
 * Apache HttpClient set up for HTTPS, and wraps each reply into a small JSON envelope whose type
 * is "ok", "connect_error" or "exception". Callers set the URL and parameters, then call postForm
 * or get directly, or postAsync or getAsync, which run on a new thread and post the envelope to
 * the stored Handler. parseResponse later unpacks that envelope into a ResponseCallback.
 * Parameters pile up across requests until clearParams is called.
 */
package com.welvenix.location;

import android.os.Handler;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  does http get or post request 
 */

public class HttpHelper {
	
	protected HttpClient httpClient = null;
	/**
	 * Name/value pairs sent with every request from this helper, in insertion order; no request
	 * method clears them.
	 */
	List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	/**
	 * get appends "?" plus the encoded params to this; the post methods use it unchanged.
	 */
	protected String url = "";
	/**
	 * addParam appends this to the value of a "key" parameter before hashing.
	 */
	private String signKey = "xxxxoooo";
	
	/**
	 * Set by postAsync or getAsync and read by the runnable only after its request finishes, so
	 * the latest caller's handler gets the result.
	 */
	Handler handler = null;
	
	/**
	 * These timeouts are in milliseconds and replace the 10000 ms values set when the client was
	 * built: 20000 to connect and 15000 waiting for data. Circular redirects are refused.
	 */
	public HttpHelper(){
		httpClient = new HttpClientHolder().getClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
		httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, false);
	}
	
	/**
	 * Each HttpHelper creates its own holder, so the client is built once per helper, not shared
	 * between helpers.
	 */
	class HttpClientHolder{
		private HttpClient client = null;
		
		private HttpClientHolder(){}
		
		/**
		 * Runs under the holder's lock. On any setup failure it logs and returns a plain default
		 * client without storing it, so the next call tries the full setup again.
		 */
		public synchronized HttpClient getClient() {
			if (client == null) {
				try {
					// An empty keystore of the platform default type; load(null, null) initialises
					// it without reading any file.
					KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
					trustStore.load(null, null);

					// Sockets come from the factory's own TLS context, so the empty store only
					// reaches the superclass. Host names are then checked with the
					// browser-compatible verifier, which accepts wildcard certificates.
					SSLSocketFactory socketFactory = new HostVerifyingSocketFactory(trustStore);
					socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
					// With Expect: 100-continue, a POST body waits for the server's interim reply
					// before it is sent.
					HttpProtocolParams.setUseExpectContinue(params, true);
					// The longest wait, in milliseconds, for a free pooled connection.
					ConnManagerParams.setTimeout(params, 10000);
					HttpConnectionParams.setConnectionTimeout(params, 10000);
					HttpConnectionParams.setSoTimeout(params, 10000);
					
					SchemeRegistry registry = new SchemeRegistry();
					// http uses plain sockets on port 80 and https uses the verifying TLS factory
					// on 443; no other scheme is registered.
					registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					registry.register(new Scheme("https", socketFactory, 443));

					// The pooled manager lets the async threads and the caller's thread share one
					// client.
					ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, registry);

					client = new DefaultHttpClient(connManager, params);
				} catch (Exception e) {
					e.printStackTrace();
					return new DefaultHttpClient();
				}
			}
			return client;
		}
	}
	
	public void clearParams(){
		params.clear();
	}
	
	public void addParam(String name, String value){
		addParam(name, value, true);
	}
	
	/**
	 * Only a parameter named exactly "key" with encrypt set to true is replaced. For example,
	 * value "abc" is sent as the 32-character lowercase hex MD5 of "abc" followed by signKey.
	 * Other names go out unchanged, and duplicate names stay as separate pairs.
	 */
	public void addParam(String name, String value, boolean encrypt){
		String sentValue = value;
		if(name.equals("key") && encrypt){
			sentValue = md5(value + signKey);
		}
		params.add(new BasicNameValuePair(name, sentValue));
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * Never throws. A 200 reply becomes {"type":"ok","ret":<body>}, any other status becomes
	 * {"type":"connect_error"}, and exceptions become {"type":"exception","ret":"..."}. The body
	 * is spliced in raw, so parseResponse reaches onSuccess only when the body is itself a JSON
	 * object.
	 */
	public String postForm(){
		String result = "";
		
		try {
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8); 
			httpPost.setEntity(formEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			if(code != HttpStatus.SC_OK){
				result =  "{\"type\":\"connect_error\"}";
			} else {
				String body = EntityUtils.toString(response.getEntity(), "utf-8");
				result = "{\"type\":\"ok\",\"ret\":" + body + "}";
			}
		} catch (ClientProtocolException e) {
			result = "{\"type\":\"exception\", \"ret\":\"" + e.toString() + ":"
					+ AppUtils.stackTraceToString(e) + " \n " + e.getMessage() + "\n cause"
					+ e.getCause().toString() + "\"}";
		} catch (Exception e){
			result = "{\"type\":\"exception\", \"ret\":\"" + e.toString() + ":"
					+ AppUtils.stackTraceToString(e) + "\"}";
		}
		
		return result;
	}
	
	/**
	 * Stores the handler and returns at once. The new thread reads url and params when it runs, so
	 * changing them before then changes the request.
	 */
	public void postAsync(Handler handler){
		this.handler = handler;
		new Thread(new PostRunnable(this)).start();
	}
	
	/**
	 * Follows the same envelope rules as postForm, but encodes params into the query string. For
	 * example, a=1 and b="x y" give url?a=1&b=x+y. With no params the URL ends in a bare "?".
	 */
	public String get(){
		String result = "";
		try {
			String paramsEnc = URLEncodedUtils.format(params, "UTF-8");
			HttpGet httpget = new HttpGet(url + "?" + paramsEnc);
			AppUtils.logDebug("httpaddr", url + "?" + paramsEnc);
			HttpResponse response = httpClient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();
			
			if(code != HttpStatus.SC_OK){
				result =  "{\"type\":\"connect_error\"}";
			} else {
				String body = EntityUtils.toString(response.getEntity(), "utf-8");
				result = "{\"type\":\"ok\",\"ret\":" + body + "}";
			}
		} catch (ClientProtocolException e) {
			result = "{\"type\":\"exception\", \"ret\":\"" + e.toString() + ":"
					+ AppUtils.stackTraceToString(e) + " \n " + e.getMessage() + "\n cause"
					+ e.getCause().toString() + "\"}";
		} catch (Exception e){
			result = "{\"type\":\"exception\", \"ret\":\"" + e.toString() + ":"
					+ AppUtils.stackTraceToString(e) + "\"}";
		}
		
		return result;
	}
	
	public void getAsync(Handler handler){
		this.handler = handler;
		new Thread(new GetRunnable(this)).start();
	}
	
	// return null if error occurs
	public byte[] postForBytes(){
		byte[] result = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8); 
			httpPost.setEntity(formEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			// A non-200 status also yields null, so callers cannot tell it apart from an
			// exception.
			if(code != HttpStatus.SC_OK){
				result = null;
			} else {
				result = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (Exception e){
		}
		
		return result;
	}
	
	/**
	 * Shuts down the client's connection manager and its pooled connections.
	 */
	public void shutdown()
	{
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * An "ok" envelope passes ret, re-parsed as an object, to onSuccess. "connect_error" calls
	 * onConnectError, and any other type passes the ret string to onError. Malformed JSON or a
	 * missing field also ends in onError, and so does an exception thrown by a callback itself.
	 */
	public static void parseResponse(String response, ResponseCallback callback){
        try {
            JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
            String type = json.getString("type");
            if (type.equals("ok")) {
            	// ret comes back as text and is parsed again; a JSON array fails the cast here and
            	// goes to onError.
            	JSONObject ret = (JSONObject) new JSONTokener(json.getString("ret")).nextValue();
            	callback.onSuccess(ret);
            } else if(type.equals("connect_error")){
            	callback.onConnectError();
            } else {
            	callback.onError(json.getString("ret"));
            }
        } catch (Exception e){
        	callback.onError("handle result error : " + e.toString() + "\n" + AppUtils.stackTraceToString(e));
        }
	}
	
	public static interface ResponseCallback{
		public void onConnectError();
		public void onError(String message);
		public void onSuccess(JSONObject result);
	}
	
	/**
	 * Uses the platform default charset for the bytes, then hex-encodes the 16-byte digest two
	 * characters per byte, high nibble first, for 32 characters. For example, byte 0xA5 is
	 * sign-extended to 0xFFFFFFA5, and >>> 4 then & 0xf gives 0xA, so it becomes "a5". Returns
	 * null if the digest cannot be made.
	 */
	public static final String md5(final String s) {  
	    final char hexDigits[] =  {   
	            '0','1','2','3','4','5','6','7',   
	            '8','9','A','B','C','D','E','F'   
	    };        
	    try {   
	        byte[] bytes = s.getBytes();   
	        MessageDigest messageDigest = MessageDigest.getInstance("MD5");   
	        messageDigest.update(bytes);   
	        byte[] digest = messageDigest.digest();
	        char hex[] = new char[16 * 2];   
	        int k = 0;   
	        for (int i = 0; i < 16; i++) {   
	            byte b = digest[i];   
	            hex[k++] = hexDigits[b >>> 4 & 0xf];
	            hex[k++] = hexDigits[b & 0xf];   
	        }
	        return new String(hex).toLowerCase(Locale.CHINA);   
	    } catch (Exception e) {   
	        e.printStackTrace();
	        return null;   
	    }   
	}
	
	/**
	 * Makes TLS sockets from its own context and runs the configured hostname verifier on each
	 * layered socket before returning it.
	 */
	class HostVerifyingSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		
		public HostVerifyingSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// null arguments select the default key managers, trust managers and random source.
			sslContext.init(null, null, null);
		}
		
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// A host mismatch throws IOException here, so the socket is never returned to the
			// connection manager.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
		
		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
