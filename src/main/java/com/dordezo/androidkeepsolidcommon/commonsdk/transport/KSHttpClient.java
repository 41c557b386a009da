/*
 * Builds Volley requests for several API hosts and moves each recognised API URL onto the host
 * that UrlRotator currently reports. Each URL it generates is kept per rotator type, in a static
 * map and in preferences, so the URL is recognised again when a request fails or is rebuilt. init
 * must run before any request or URL getter, because it creates that map. On a failed request,
 * buildKSRequest can ask the rotator for another host and resend once before reporting the error.
 * Successful results are handed to caller listeners on new threads.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.jni.UrlRotator;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal class that provides a common way to build http requests.
 * Body parameters are sent as a JSON object.
 */

public class KSHttpClient {

	private static final String LOG_TAG = "KSHttpClient";
	/**
	 * Created lazily by getInstance and shared by every caller, so the context and URL state set
	 * in init are process-wide.
	 */
	private static KSHttpClient mInstance = null;


	// URLs pieces
	private static final String API_VERSION = "/api/v1";

	// VPN API Server
	private static final String API_SERVER_PATTERN = "https://api-vp";
	/**
	 * getUrlRotatorType compares each URL exactly against these base URLs and checks whether it
	 * starts with the *_PATTERN / *_PREF prefixes; the debug variants below are matched the same
	 * way.
	 */
	private static final String API_SERVER = "https://api.service-a.example" + API_VERSION;

	private static final String API_SERVER_PATTERN_DEBUG = "https://dev-api-vp";
	private static final String API_SERVER_DEBUG = "https://dev-api.service-a.example" + API_VERSION;

	// Secondary API Server
	private static final String API_SIMPLEX_PREF = "https://api-sx";
	private static final String API_SIMPLEX = "https://api.service-b.example" + API_VERSION;

	private static final String API_SIMPLEX_PREF_DEBUG = "https://dev-api-sx";
	private static final String API_SIMPLEX_DEBUG = "https://dev-api.service-b.example" + API_VERSION;

	// Auth Server
	private static final String API_SIMPLEX_AUTH_PREF = "https://auth-sx";
	private static final String API_SIMPLEX_AUTH = "https://auth.service-b.example" + API_VERSION;

	private static final String API_SIMPLEX_AUTH_PREF_DEBUG = "https://dev-auth-sx";
	private static final String API_SIMPLEX_AUTH_DEBUG = "https://dev-auth.service-b.example" + API_VERSION;

	// DNS URLs
	private static final String DNS_API_VERSION = "/dns/api/v1";
	private static final String API_DNS = "https://api.service-a.example" + DNS_API_VERSION;
	private static final String DEV_API_DNS = "https://dev-api.service-a.example" + DNS_API_VERSION;

	// Preference keys for the last generated URLs
	private static final String LAST_API_AUTH_URL_PREF_KEY = "LAST_API_AUTH_URL";
	/**
	 * These keys are written by saveLastGeneratedUrl and read back by loadLastGeneratedURLs, so
	 * generated URLs survive a restart.
	 */
	private static final String LAST_API_SIMPLEX_URL_PREF_KEY = "LAST_API_SIMPLEX_URL";
	private static final String LAST_API_SERVER_URL_PREF_KEY = "LAST_API_SERVER_URL";

	/**
	 * Used as the single-attempt timeout in buildKSRequest's retry policy.
	 */
	private static final int REQUEST_TIMEOUT_MILLISEC = 10 * 1000;

	private static final String PROXY_AUTH_FAILED_MSG = "Failed to authenticate with proxy";

	private Context context;
	/**
	 * Maps a UrlRotator type to the last URL generated for it. It stays null until init calls
	 * loadLastGeneratedURLs.
	 */
	private static HashMap<Integer, String> LAST_GENERATED_URLS;

	private KSHttpClient() {
	}

	/**
	 * Synchronized so two threads calling at once cannot create two instances.
	 */
	public static synchronized KSHttpClient getInstance() {
		if (mInstance == null) {
			mInstance = new KSHttpClient();
		}
		return mInstance;
	}


	/**
	 * BODY sends params as a JSON object in the request body, while PARAMS hands them to Volley's
	 * getParams, which Volley form-encodes only for methods that carry a body.
	 */
	public enum RequestDataStore {PARAMS, BODY}

	/**
	 * KSNetworkManager is initialised first because buildKSRequest and buildImageLoadingRequest
	 * later queue work through it. The URL map is then loaded from preferences.
	 */
	public void init(Context context) {
		KSNetworkManager.getInstance().init(context);
		this.context = context.getApplicationContext();
		loadLastGeneratedURLs();
		DefaultHttpClient client = new DefaultHttpClient();
		SchemeRegistry registry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		registry.register(new Scheme("https", socketFactory, 443));
		SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
		DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
	}


	/**
	 * The wrapper forwards errors on a new thread and forwards only responses that carry a bitmap.
	 */
	public void buildImageLoadingRequest(String url, final ImageLoader.ImageListener listener, int imageWidth, int imageHeight) {
		ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						onVolleyError(error);
					}
				}).start();
			}


			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley's ImageLoader can call back with a null bitmap while the image is still
				// loading, so that call is dropped and the caller only sees a finished image.
				if (response.getBitmap() != null) {
					listener.onResponse(response, isImmediate);
				}
			}

			private void onVolleyError(VolleyError error) {
				listener.onErrorResponse(error);
			}
		};
		ImageLoader imageLoader = KSNetworkManager.getInstance().getImageLoader();
		// Volley's ImageLoader has no proxy setting and must be called on the main thread, while
		// the transport calls this from the thread that waits for the answer.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				imageLoader.get(url, imageListener, imageWidth, imageHeight);
			}
		});
	}

	/**
	 * Prepares the URL, wraps both listeners and builds a StringRequest for the chosen data store
	 * before queuing it. If the request fails and needRotateApi is true, the same call is repeated
	 * once with false, so at most one rotation happens per original request. params and headers
	 * must be non-null, because they are logged via toString before anything is queued.
	 */
	public void buildKSRequest(
			final int method
			, final String url
			, final String tag
			, final HashMap<String, String> params
			, final Map<String, String> headers
			, final RequestDataStore dataStore
			, final Response.Listener<String> listener
			, final Response.ErrorListener errorListener
			, final boolean needRotateApi) throws KSException {
		Log.v(LOG_TAG, "url = " + url);
		// A KSException from here propagates before any request is queued.
		final String preparedUrl = prepareUrl(url);
		Log.v(LOG_TAG, "--------buildKSRequest--------");
		Log.v(LOG_TAG, "method = " + method);
		Log.v(LOG_TAG, "preparedUrl = " + preparedUrl);
		Log.i(LOG_TAG, "tag = " + tag);
		logParams(params);
		logHeaders(headers);
		StringRequest stringRequest;
		Response.Listener<String> responseListener = new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				Log.v(LOG_TAG, "onResponse " + tag + "  " + response.replace(",", "\n").replace(", ", "\n").replace("{", "{\n").replace("}", "\n}"));
				// The caller's listener runs on a fresh thread rather than on the thread Volley
				// delivered on, so it may block but must not touch UI directly.
				new Thread(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(response);
					}
				}).start();
			}
		};
		Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				Log.v(LOG_TAG, "onErrorResponse " + tag + "  " + error.toString() + "  " + error.getMessage());
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (error != null) {
							onHttpError(error);
						} else {
							errorListener.onErrorResponse(error);
						}
					}
				}).start();
			}

			// Decides whether a failed request is retried on a rotated host or reported to
			// errorListener.
			private void onHttpError(VolleyError error) {
				Log.v(LOG_TAG, "onErrorResponse " + error.getMessage());
				if (needRotateApi) {
					Log.v(LOG_TAG, "try URL rotator");
					try {
						Log.v(LOG_TAG, "prepared URL " + preparedUrl);
						// preparedUrl is usually recognised because prepareUrl stored it as the
						// last generated URL, or because it starts with one of the host prefixes.
						int urlRotatorType = getUrlRotatorType(preparedUrl);
						Log.v(LOG_TAG, "urlRotatorType " + urlRotatorType);
						if (urlRotatorType != UrlRotator.NOT_RESOLVED) {
							boolean isRotated;
							// If the prepareUrl call below throws, this empty string differs from
							// preparedUrl, so the request is treated as already rotated.
							String newVpnUrl = "";
							try {
								newVpnUrl = prepareUrl(preparedUrl);
							} catch (KSException e) {
								e.printStackTrace();
							}
							// prepareUrl returns a different URL when another request has already
							// moved the rotator to a new host. Reusing that host avoids rotating
							// twice.
							if (!newVpnUrl.equals(preparedUrl)) // means that UrlRotator already has generated new URL, we should use it
							{
								Log.v(LOG_TAG, "Rotator already generated new URL, we will use it");
								isRotated = true;
							} else {
								// changeApi can throw InterruptedException, which is caught below
								// and ends in the error path.
								isRotated = UrlRotator.changeApi(urlRotatorType);
							}

							Log.v(LOG_TAG, "isRotated " + isRotated);
							if (isRotated) {
								try {
									// Passing preparedUrl works because buildKSRequest prepares it
									// again and so moves it onto the rotated host. Passing false
									// stops a second rotation.
									buildKSRequest(method, preparedUrl, tag, params, headers, dataStore, listener, errorListener, false);
									return;
								} catch (KSException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				Log.v(LOG_TAG, "return error " + error.getMessage());
				// Reached when rotation is off, the URL type is unknown, rotation fails, or the
				// retry could not be built.
				errorListener.onErrorResponse(error);
			}

		};
		if (dataStore == RequestDataStore.BODY) {
			stringRequest = new StringRequest(method, preparedUrl, responseListener, errorResponseListener) {
				@Override
				public Map<String, String> getHeaders() {
					return headers;
				}

				@Override
				public byte[] getBody() {
					// The JSON is rebuilt on every getBody call. A key that JSONObject rejects is
					// skipped after its stack trace is printed, and the bytes use the platform
					// default charset.
					JSONObject jsonParams = new JSONObject();
					for (String key : params.keySet()) {
						try {
							jsonParams.put(key, params.get(key));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					return jsonParams.toString().getBytes();
				}
			};
		} else {
			stringRequest = new StringRequest(method, preparedUrl, responseListener, errorResponseListener) {
				@Override
				protected Map<String, String> getParams() {
					return params;
				}

				@Override
				public Map<String, String> getHeaders() {
					return headers;
				}
			};
		}
		// Arguments are a 10 000 ms timeout, 0 retries and a backoff multiplier of 0, so Volley
		// tries only once. Any further attempt comes only from the rotation path above.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MILLISEC, 0, 0));
		// Caching is disabled so each call reaches the network.
		stringRequest.setShouldCache(false);
		KSNetworkManager.getInstance().addToRequestQueue(stringRequest, tag);
	}


	/**
	 * The AUTH host is returned with the path /auth-bvpn/api/v1. Unlike the SDK getters, this
	 * result is not stored as a last generated URL.
	 */
	public static String getBvpnAPIURI() throws KSException {
		String url = UrlRotator.getCurrentURL(UrlRotator.AUTH);
		return prepareBvpnUrl(url);
	}


	/**
	 * The VPN_API host is returned with the /dns/api/v1 path, and the result is not stored.
	 */
	public static String getDNSAPIURI() throws KSException {
		String url = UrlRotator.getCurrentURL(UrlRotator.VPN_API);
		return prepareDnsUrl(url);
	}

	/**
	 * The result is stored so that getUrlRotatorType recognises it exactly when it is later passed
	 * to buildKSRequest.
	 */
	public static String getSimplexAPIURI() throws KSException {
		String url = UrlRotator.getCurrentURL(UrlRotator.SIMPLEX_API);
		url = prepareSdkUrl(url);
		saveLastGeneratedUrl(UrlRotator.SIMPLEX_API, url);
		return url;
	}

	/**
	 * The result is not stored here, because prepareUrl stores the full URL it builds from it.
	 */
	public String getUrlFromRotator(int rotatorApiType) throws KSException {
		String url = UrlRotator.getCurrentURL(rotatorApiType);
		url = prepareSdkUrl(url);
		return url;
	}



	public static String getServiceAPIURI() throws KSException {
		String url = UrlRotator.getCurrentURL(UrlRotator.VPN_API);
		url = prepareSdkUrl(url);
		saveLastGeneratedUrl(UrlRotator.VPN_API, url);
		return url;
	}



	public static String getSimplexAuthURI() throws KSException {
		String url = UrlRotator.getCurrentURL(UrlRotator.AUTH);
		url = prepareSdkUrl(url);
		saveLastGeneratedUrl(UrlRotator.AUTH, url);
		return url;
	}







	/**
	 * Delegates to the shared queue, so requests from every caller are cancelled.
	 */
	public void cancelAllRequests() {
		KSNetworkManager.getInstance().cancelAllRequests();
	}


	/**
	 * Throws NullPointerException on null headers, which is why buildKSRequest needs non-null
	 * headers.
	 */
	private void logHeaders(Map<String, String> headers) {
		Log.v(LOG_TAG, "headers : " +  LogUtils.prepareMap(headers.toString()));
	}

	private void logParams(HashMap<String, String> params) {
		Log.v(LOG_TAG, "params : " +  LogUtils.prepareJson(params.toString()));
	}

	@Nullable
	private static String prepareSdkUrl(String url) throws KSException{
		URL currentUrl;
		String updatedUrl = null;
		try {
			currentUrl = new URL(url);
			currentUrl = new URL(currentUrl.getProtocol(), currentUrl.getHost(), String.format("/api/v1"));
			updatedUrl = currentUrl.toString();
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error while building Url " + e.getMessage());
			e.printStackTrace();
			throw new KSException(new KSDefaultResponse(-1));
		}

		return updatedUrl;
	}



	@Nullable
	private static String prepareBvpnUrl(String url) throws KSException {
		URL currentUrl;
		String updatedUrl = null;
		try {
			currentUrl = new URL(url);
			// Same host rebuild as prepareSdkUrl, with the /auth-bvpn/api/v1 path.
			currentUrl = new URL(currentUrl.getProtocol(), currentUrl.getHost(), String.format("/auth-bvpn/api/v1"));
			updatedUrl = currentUrl.toString();
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error while building Url " + e.getMessage());
			e.printStackTrace();
			throw new KSException(new KSDefaultResponse(-1));
		}
		return updatedUrl;
	}



	@Nullable
	private static String prepareDnsUrl(String url) throws KSException {
		URL currentUrl;
		String updatedUrl = null;
		try {
			currentUrl = new URL(url);
			// Same host rebuild, with the DNS path.
			currentUrl = new URL(currentUrl.getProtocol(), currentUrl.getHost(), String.format(DNS_API_VERSION));
			updatedUrl = currentUrl.toString();
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error while building Url " + e.getMessage());
			e.printStackTrace();
			throw new KSException(new KSDefaultResponse(-1));
		}
		return updatedUrl;
	}



	private String prepareUrl(String url) throws KSException {
		Log.i(LOG_TAG, "prepareUrl " + url);


		// Unrecognised URLs are returned unchanged. Recognised ones are moved to the rotator's
		// current host, keeping their own path (/api/v1 when they have none), and recorded as the
		// last generated URL.
		int urlRotatorType = getUrlRotatorType(url);
		if (urlRotatorType != UrlRotator.NOT_RESOLVED) {
			try {
				url = new URL(new URL(getUrlFromRotator(urlRotatorType)), new URL(url).getFile()).toString();
			} catch (MalformedURLException e) {
				Log.e(LOG_TAG, "Error while building Url " + e.getMessage());
				throw new KSException(new KSDefaultResponse(-1));
			}
			saveLastGeneratedUrl(urlRotatorType, url);
			Log.i(LOG_TAG, "preparedUrl " + url);
		}
		return url;
	}


	private int getUrlRotatorType(String url) {
		int urlRotatorType = UrlRotator.NOT_RESOLVED;
		try {
			if (url.equals(API_SERVER)
					|| url.equals(API_SERVER_DEBUG)
					|| isUrlMatching(url, API_SERVER_PATTERN)
					|| isUrlMatching(url, API_SERVER_PATTERN_DEBUG)
					|| url.equals(LAST_GENERATED_URLS.get(UrlRotator.VPN_API))) {
				urlRotatorType = UrlRotator.VPN_API;
			} else
				if (url.equals(API_SIMPLEX)
					|| url.equals(API_SIMPLEX_DEBUG)
					|| isUrlMatching(url, API_SIMPLEX_PREF)
					|| isUrlMatching(url, API_SIMPLEX_PREF_DEBUG)
					|| url.equals(LAST_GENERATED_URLS.get(UrlRotator.SIMPLEX_API))) {
				urlRotatorType = UrlRotator.SIMPLEX_API;
			} else
				if (url.equals(API_SIMPLEX_AUTH)
					|| url.equals(API_SIMPLEX_AUTH_DEBUG)
					|| isUrlMatching(url, API_SIMPLEX_AUTH_PREF)
					|| isUrlMatching(url, API_SIMPLEX_AUTH_PREF_DEBUG)
					|| url.equals(LAST_GENERATED_URLS.get(UrlRotator.AUTH))) {
				urlRotatorType = UrlRotator.AUTH;
			}
			Log.v(LOG_TAG, "VPN_API = " + LAST_GENERATED_URLS.get(UrlRotator.VPN_API));
			Log.v(LOG_TAG, "SIMPLEX_API = " + LAST_GENERATED_URLS.get(UrlRotator.SIMPLEX_API));
			Log.v(LOG_TAG, "AUTH = " + LAST_GENERATED_URLS.get(UrlRotator.AUTH));

		} catch (NullPointerException e) {
			Log.e(LOG_TAG, "Error while getting UrlRotator type! Url is null." + e.getMessage());
			e.printStackTrace();
		}

		return urlRotatorType;
	}

	/**
	 * Types other than the three handled below are kept only in memory. The map must already
	 * exist, so init must run first.
	 */
	private static void saveLastGeneratedUrl(int urlRotatorType, String preparedUrl) {
		Log.v(LOG_TAG, String.format("saveLastGeneratedUrl urlRotatorType = %s preparedUrl = %s", urlRotatorType, preparedUrl));
		LAST_GENERATED_URLS.put(urlRotatorType, preparedUrl);
		if (urlRotatorType == UrlRotator.SIMPLEX_API) {
			KSPreferencesManager.getInstance().savePreference(LAST_API_SIMPLEX_URL_PREF_KEY, preparedUrl);
		} else if (urlRotatorType == UrlRotator.VPN_API) {
			KSPreferencesManager.getInstance().savePreference(LAST_API_SERVER_URL_PREF_KEY, preparedUrl);
		} else if (urlRotatorType == UrlRotator.AUTH) {
			KSPreferencesManager.getInstance().savePreference(LAST_API_AUTH_URL_PREF_KEY, preparedUrl);
		}

	}


	private boolean isUrlMatching(String url, String urlPattern) {
		return url.startsWith(urlPattern);
	}


	/**
	 * A new map replaces any earlier one, so calling init again reloads from preferences. If a
	 * stored value is null, the equality checks in getUrlRotatorType simply fail for that type.
	 */
	private void loadLastGeneratedURLs() {
		LAST_GENERATED_URLS = new HashMap<>();
		LAST_GENERATED_URLS.put(UrlRotator.AUTH, KSPreferencesManager.getInstance().getPreference(LAST_API_AUTH_URL_PREF_KEY));
		LAST_GENERATED_URLS.put(UrlRotator.SIMPLEX_API, KSPreferencesManager.getInstance().getPreference(LAST_API_SIMPLEX_URL_PREF_KEY));
		LAST_GENERATED_URLS.put(UrlRotator.VPN_API, KSPreferencesManager.getInstance().getPreference(LAST_API_SERVER_URL_PREF_KEY));

	}


}
