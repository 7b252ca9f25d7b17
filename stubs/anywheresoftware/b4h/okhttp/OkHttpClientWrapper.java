// Stand-in for the B4A OkHttp library (anywheresoftware.b4h.okhttp.OkHttpClientWrapper): asynchronous requests
// through OkHttp 3, their results raised as events on the main thread.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientWrapper {
	private OkHttpClient client;
	private String eventName;

	/** Events are raised as eventName_responsesuccess and eventName_responseerror. */
	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		if (client == null) {
			// Daemon dispatcher threads, so that an idle client does not keep the process alive.
			ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(), new ThreadFactory() {
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r, "OkHttp Dispatcher");
							t.setDaemon(true);
							return t;
						}
					});
			// The proxy is left to OkHttp's default, Java's ProxySelector (http.proxyHost / http.proxyPort).
			client = new OkHttpClient.Builder().dispatcher(new Dispatcher(executor)).build();
		}
	}

	/**
	 * Sends the request on a background thread. A 2xx response raises responsesuccess (response, taskId);
	 * any other status raises responseerror (response, reason, statusCode, taskId) with the error body
	 * read; a request that fails to connect raises responseerror with the exception text and -1.
	 */
	public void Execute(final BA ba, OkHttpRequest req, final int taskId) {
		final String ev = eventName;
		final OkHttpClientWrapper sender = this;
		Call call;
		try {
			long timeout = req.timeoutMs;
			OkHttpClient c = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
			call = c.newCall(req.build());
		} catch (RuntimeException e) {
			ba.raiseEventFromDifferentThread(sender, null, taskId, ev + "_responseerror", false,
					new Object[] {new OkHttpResponse(null), e.toString(), -1, taskId});
			return;
		}
		call.enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				ba.raiseEventFromDifferentThread(sender, null, taskId, ev + "_responseerror", false,
						new Object[] {new OkHttpResponse(null), e.toString(), -1, taskId});
			}

			public void onResponse(Call call, Response response) {
				OkHttpResponse r = new OkHttpResponse(response);
				if (response.isSuccessful()) {
					ba.raiseEventFromDifferentThread(sender, null, taskId, ev + "_responsesuccess", false,
							new Object[] {r, taskId});
					return;
				}
				r.readErrorBody();
				String reason = r.errorResponse.length() > 0 ? r.errorResponse
						: response.message().length() > 0 ? response.message() : "HTTP error " + response.code();
				ba.raiseEventFromDifferentThread(sender, null, taskId, ev + "_responseerror", false,
						new Object[] {r, reason, response.code(), taskId});
			}
		});
	}

	/** A request: its method, address, body and timeout. */
	public static class OkHttpRequest {
		private String url;
		private String method;
		private byte[] data;
		private String contentType;
		private int timeoutMs = 30000;

		/** A POST of these bytes. */
		public void InitializePost2(String url, byte[] data) {
			this.url = url;
			this.method = "POST";
			this.data = data;
			this.contentType = null;
		}

		/** The Content-Type header of the body; none is sent until it is set. */
		public void SetContentType(String contentType) {
			this.contentType = contentType;
		}

		/** The connect, read and write timeout, in milliseconds. */
		public void setTimeout(int timeoutMs) {
			this.timeoutMs = timeoutMs;
		}

		Request build() {
			if (url == null)
				throw new IllegalStateException("The request is not initialized.");
			Request.Builder b = new Request.Builder().url(url);
			b.method(method, RequestBody.create(null, data == null ? new byte[0] : data));
			if (contentType != null)
				b.header("Content-Type", contentType);
			return b.build();
		}
	}

	/** A response: its status, and its body read once, either as a stream or as the error text. */
	public static class OkHttpResponse {
		private final Response response;
		private String errorResponse = "";

		/** A response that has not arrived: status -1, no body. */
		public OkHttpResponse() {
			this(null);
		}

		OkHttpResponse(Response response) {
			this.response = response;
		}

		/** The HTTP status code; -1 when no response arrived. */
		public int getStatusCode() {
			return response == null ? -1 : response.code();
		}

		/** The body of an error response as text; "" when there is none. */
		public String getErrorResponse() {
			return errorResponse;
		}

		void readErrorBody() {
			ResponseBody body = response.body();
			if (body == null)
				return;
			try {
				errorResponse = body.string();
			} catch (IOException e) {
				errorResponse = "";
			} finally {
				body.close();
			}
		}

		/**
		 * Copies the body to out on a background thread, closing out when closeOut is true, then raises
		 * eventName_streamfinish (Boolean success, Integer taskId).
		 */
		public void GetAsynchronously(final BA ba, String eventName, final OutputStream out, final boolean closeOut,
				final int taskId) {
			final String ev = eventName.toLowerCase(BA.cul) + "_streamfinish";
			final OkHttpResponse sender = this;
			new Thread(new Runnable() {
				public void run() {
					boolean success = false;
					try {
						ResponseBody body = response == null ? null : response.body();
						if (body == null)
							throw new IOException("The response has no body.");
						InputStream in = body.byteStream();
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) > 0)
							out.write(buffer, 0, n);
						out.flush();
						success = true;
					} catch (Exception e) {
						ba.setLastException(e);
					} finally {
						Release();
						if (closeOut) {
							try {
								out.close();
							} catch (IOException e) {
								ba.setLastException(e);
								success = false;
							}
						}
					}
					ba.raiseEventFromDifferentThread(sender, null, taskId, ev, false, new Object[] {success, taskId});
				}
			}, "OkHttpResponse.GetAsynchronously").start();
		}

		/** Frees the connection; the body cannot be read afterwards. */
		public void Release() {
			if (response != null && response.body() != null)
				response.body().close();
		}
	}
}
