/*
 * Gives the game one static entry point to platform services. Most methods forward to
 * GameGDX.instance or libGDX. The networking methods turn libGDX's asynchronous HTTP and a raw URL
 * connection into blocking calls. The string and bitmap downloads share static flags, so a new
 * request waits while another holds them, and each caller polls every 200 ms until a listener
 * marks its task complete. reportError queues deduplicated exceptions. A background thread,
 * started when the class loads, posts that queue to a server every ten seconds through the same
 * blocking POST path.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StreamUtils;
import com.taltavik.adManager.AdManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

public class PlatformService
{

	/**
	 * A response listener or posted runnable sets this to end the caller's polling loop; each
	 * request clears it before sending.
	 */
	private static boolean isTaskComplete = false;
	private static Bitmap responseBitmap = null;
	private static String responseString = null;
	/**
	 * Busy flags shared by string and bitmap downloads: a new request of either kind waits while
	 * either flag is set.
	 */
	private static boolean downloadingBitmapAlready = false;
	private static boolean downloadingStringAlready = false;

	/**
	 * Pending reports, filled by reportError and drained by the reporting thread.
	 */
	public static ArrayList errorReportingList = new ArrayList();

	static
	{
		// create a thread for reporting the errors
		try {
			// Runs for the life of the process: each round sends what is queued as one POST, then
			// sleeps ten seconds.
			new Thread() {
				public void run() {
					while (true) {
						try {
							if (errorReportingList.size() > 0) {
								// These fields are shared by all reports in the round. Each report
								// then appends its own fields, suffixed with its index, e.g.
								// title0, exception0, title1.
								String dataName = "name=" + GameGDX.instance.getAppName() + "&platform=android&version="
										+ GameGDX.instance.getAppVersion() + "&device=" + getUserAgent() + "&";
								int reportCount = 0;
								// Taken before the loop so its bound stays fixed while other
								// threads append.
								int queued = errorReportingList.size();
								for (int i = 0; i < queued; i++) {
									ErrorReport errorInfo = (ErrorReport) errorReportingList.elementAt(i);
									// Entries without an exception are skipped and do not advance
									// reportCount, so indexes stay contiguous; e.g. three entries
									// with an empty middle one produce title0 and title1 and
									// reportCount=2.
									if (errorInfo != null && errorInfo.exception != null) {
										String data = "";
										dataName += "title" + reportCount + "=" + errorInfo.tag + "&" + "exception"
												+ reportCount + "=" + URLEncoder.encode("" + errorInfo.exception, "UTF-8") + "&" + "stacktrace"
												+ reportCount + "=" + URLEncoder.encode(Arrays.toString(errorInfo.exception.getStackTrace()), "UTF-8") + "&"
												+ "innerexception" + reportCount + "="
												+ URLEncoder.encode("" + errorInfo.exception.getLocalizedMessage(), "UTF-8") + "&" + "data" + reportCount
												+ "=" + data + "&";
										reportCount++;
									}
								}
								dataName += "reportCount=" + reportCount;
								// A non-null body makes this a POST, which blocks until the server
								// answers or the request fails.
								getStringResponseFromServer("http://errors.example/misc/reporterror.php",
										dataName);
								// The reports sent leave the queue whether or not the server answered
								// 200; reports queued meanwhile wait for the next round.
								errorReportingList.subList(0, queued).clear();
							}
						} catch (Exception e) {
							// Reached when building or sending fails; the queue is not cleared on
							// this path, so the same reports are tried again next round.
							Debug.printException("ReportError Thread", e);
							// report the Exception
							if (e != null) {
								String data = "";
								// This fallback sends the failure itself as a single report, with
								// its fields left unencoded.
								getStringResponseFromServer("http://errors.example/misc/reporterror.php",
										"name=" + GameGDX.instance.getAppName() + "&platform=android&version="
												+ GameGDX.instance.getAppVersion() + "&device=" + getUserAgent()
												+ "&title=ErrorReporting" + "&exception=" + e + "&stacktrace="
												+ Arrays.toString(e.getStackTrace()) + "&innerexception=" + e.getLocalizedMessage()
												+ "&data=" + data);
							}
						}

						// check again after ten seconds
						PlatformService.sleepThread(10000);
					}
				}
			}.start();

		} catch (Exception e) {
			Debug.printException("ReportErrorStart", e);
		}
	}

	/**
	 * Returns the shared request state to idle so a later download does not wait on flags left
	 * over from an earlier run.
	 */
	public static void initStatics() 
	{
		isTaskComplete = false;
		responseBitmap = null;
		responseString = null;
		downloadingBitmapAlready = false;
		downloadingStringAlready = false;
	}

	/**
	 * Does not close the app itself: it marks the exit ad as shown and shows the ad placement
	 * named end.
	 */
	public static void exit()
	{
		GameGDX.instance.isExitAdShown = true;
		AdManager.showAd("end");
	}


	public static boolean isAccelerometerAvailable()
	{
		return GameGDX.instance.isAccelerometerAvailable();
	}
	public static void startAccelerometer()
	{
	}

	public static void stopAccelerometer()
	{
	}
	
	public static float [] getAccelerometerReadings()
	{
		return GameGDX.instance.getAccelerometerReadings();
	}

	/**
	 * Logs a warning only; screen sleep is left unchanged.
	 */
	public static void preventScreenSleep()
	{
		Debug.print("PREVENT SCREENS SLEEP: NOT SUPPORTED YET!!!", Debug.WARNING);
	}

	public static void allowScreenSleep()
	{
		Debug.print("ALLOW SCREENS SLEEP: NOT SUPPORTED YET!!!", Debug.WARNING);
	}

	public static void showRateAppDialog()
	{
		GameGDX.instance.rateMyApp();
	}

	public static void showMessageBox(String title, String message)
	{
		GameGDX.instance.showMessageBox(title, message);
	}

	public static int showOptionsDialog(String title, String message, String[] options)
	{
		return GameGDX.instance.showOptionsDialog(title, message, options);
	}

	public static String getUserInput(String question)
	{
		return GameGDX.instance.getUserInput(question);
	}

	/**
	 * A failure to open is logged and queued for the error reporter instead of being thrown to the
	 * caller.
	 */
	public static void openURL(String url)
	{
		try
		{
			Gdx.net.openURI(url);
		}
		catch (Exception e)
		{
			Debug.printException("platformService->openURL", e);
			reportError("platformService->openURL", e);			
		}
	}

	public static void errorQuit(String message)
	{
		GameGDX.instance.errorQuit(message);
	}

	/**
	 * Blocking GET: resets the shared result, sends through Gdx.net, then polls every 200 ms until
	 * a listener callback sets isTaskComplete. The body is kept only for status 200; any other
	 * status, a failure or a cancellation returns null.
	 */
	private static String getRequestToServer(String url)
	{
		try
		{
			isTaskComplete = false;
			responseString = null;
			Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
			httpRequest.setUrl(url);

			Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener()
			{
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse)
				{
					int code = -1;
					try
					{
						code = httpResponse.getStatus().getStatusCode();
						if (code == 200)
						{
							responseString = httpResponse.getResultAsString();
							isTaskComplete = true;
						}
						else
						{
							isTaskComplete = true;
						}
					}
					catch (Exception e)
					{
						Debug.printException("PlatformService->GetStringFromServerIN:" + code, e);
						reportError("PlatformService->GetStringFromServerIN:" + code, e);
						responseString = null;
						isTaskComplete = true;
					}
				}

				@Override
				public void failed(Throwable t)
				{
					isTaskComplete = true;
				}

				@Override
				public void cancelled()
				{
					isTaskComplete = true;
				}
			});

			while (!isTaskComplete)
			{
				sleepThread(200);
			}
		}
		catch (Exception e)
		{
			Debug.printException("PlatformService->GetStringFromServer", e);
			reportError("PlatformService->GetStringFromServer", e);
			isTaskComplete = true;
		}
		Debug.print("Server response: " + responseString, Debug.INFO);
		return responseString;
	}

	/**
	 * With null postParameters this is a GET through getRequestToServer; otherwise postParameters
	 * is sent as the POST body. Either way it first waits until neither download flag is set, then
	 * returns the body of a 200 response or null.
	 */
	public static String getStringResponseFromServer(String url, String postParameters)
	{
		while (downloadingStringAlready || downloadingBitmapAlready)
		{
			sleepThread(200);
		}
		// Held until the response arrives; both return paths clear it.
		downloadingStringAlready = true;
		Debug.print("Connecting server: " + url, Debug.INFO);


		// HTTP_GET
		if (postParameters == null)
		{
			Debug.print("Doing HTTP_GET............", Debug.INFO);
			String result = getRequestToServer(url);
			// Free string variables
			downloadingStringAlready = false;
			Debug.print("Server response: " + result, Debug.INFO);
			return result;
		}

		// HTTP_POST
		try
		{
			isTaskComplete = false;
			responseString = null;
			Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.POST);
			httpPost.setUrl(url);
			httpPost.setContent(postParameters);
			Gdx.net.sendHttpRequest(httpPost, new Net.HttpResponseListener()
			{
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse)
				{
					int code = -1;
					try
					{
						code = httpResponse.getStatus().getStatusCode();
						if (code == 200)
						{
							responseString = httpResponse.getResultAsString();
							isTaskComplete = true;
						}
						else
						{
							// Unlike the GET path, a non-200 POST is also queued as an error
							// report, using a fresh exception that carries only the tag.
							Debug.printException("PlatformService->Invalid Status code:" + code, new Exception());
							reportError("PlatformService->Invalid Status code:" + code, new Exception());
							responseString = null;
							isTaskComplete = true;
						}
					}
					catch (Exception e)
					{
						Debug.printException("PlatformService->GetStringFromServerPostIN:" + code, e);
						reportError("PlatformService->GetStringFromServerPostIN:" + code, e);
						responseString = null;
						isTaskComplete = true;
					}
				}

				@Override
				public void failed(Throwable t)
				{
					isTaskComplete = true;
				}

				@Override
				public void cancelled()
				{
					isTaskComplete = true;
				}
			});
			while (!isTaskComplete)
			{
				sleepThread(200);
			}
		}
		catch (Exception e)
		{
			Debug.printException("PlatformService->GetStringFromServerPost", e);
			reportError("PlatformService->GetStringFromServerPost", e);
			isTaskComplete = true;
		}

		downloadingStringAlready = false;
		Debug.print("Server response: " + responseString, Debug.INFO);
		return responseString;
	}

	/**
	 * Downloads into a 5 MB buffer (5,242,880 bytes), decodes the bytes into a Pixmap on the
	 * calling thread, and hands texture creation to the rendering thread. It returns null on an
	 * empty body, an error or a full buffer. It waits for that posted runnable, so it must not be
	 * called from the rendering thread itself.
	 */
	public static Bitmap getBitmapResponseFromServer(String url)
	{
		while (downloadingBitmapAlready || downloadingStringAlready)
		{
			sleepThread(200);
		}
		downloadingBitmapAlready = true;
		Debug.print("Downloading Bitmap: " + url, Debug.INFO);
		final int PIXMAP_MAXSIZE = 1024 * 1024 * 5;
		InputStream in = null;
		try
		{
			isTaskComplete = false;
			responseBitmap = null;
			URL mURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			conn.connect();
			in = conn.getInputStream();

			int offset = 0;
			byte[] out = new byte[PIXMAP_MAXSIZE];
			for (;;)
			{
				// Each read fills from offset onward; e.g. reads of 4096 and 1000 bytes followed
				// by -1 leave offset 5096, the image length.
				int result = in.read(out, offset, out.length - offset);

				// A full buffer reads 0, so a body that fills PIXMAP_MAXSIZE, like an empty one,
				// gives null.
				if (result <= 0)
				{
					if (result == -1 && offset != 0)
					{
						// the texture is created on the rendering thread
						final Pixmap pixmap = new Pixmap(out, 0, offset);
						// The caller keeps polling until this runnable sets isTaskComplete. The
						// pixmap is disposed here once the texture has been made from it.
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									TextureRegion textureRegion = new TextureRegion(new Texture(pixmap), 0, 0, pixmap.getWidth(), pixmap.getHeight());
									responseBitmap = new Bitmap(textureRegion.getTexture());
								}
								catch (Exception e)
								{
									Debug.printException("PlatformService->GetBitmapFromServerIN", e);
									reportError("PlatformService->GetBitmapFromServerIN", e);
									responseBitmap = null;
									isTaskComplete = true;
								}
								pixmap.dispose();
								isTaskComplete = true;
							}
						});
					}
					else
					{
						isTaskComplete = true;
					}
					break;
				}
				else
				{
					offset += result;
				}
			}
		}
		catch (Exception e)
		{
			Debug.printException("PlatformService->GetStringFromServerPost", e);
			reportError("PlatformService->GetStringFromServerPost", e);
			isTaskComplete = true;
		}
		finally
		{
			StreamUtils.closeQuietly(in);
		}

		// Ends at once on paths that already set the flag; otherwise waits for the
		// rendering-thread runnable.
		while (!isTaskComplete)
		{
			sleepThread(200);
		}

		isTaskComplete = false;
		downloadingBitmapAlready = false;
		return responseBitmap;
	}

	/**
	 * Sent as the device field of error reports.
	 */
	public static String getUserAgent()
	{
		return GameGDX.instance.platformUtilities.getDeviceModel();
	}

	public static void sleepThread(int millisecond)
	{
		try
		{
			Thread.sleep(millisecond);
		}
		catch (Exception e)
		{
			Debug.printException("platformservice->sleepthread", e);
		}
	}

	/**
	 * Scales the shared generator's nextDouble by range.
	 */
	public static float nextFloat(int range)
	{
		return (float) (GameGDX.instance.random.nextDouble() * range);
	}

	public static int nextInt(int range)
	{
		return GameGDX.instance.random.nextInt(range);
	}

	/**
	 * Shifts a draw below end - start up by start; e.g. (3, 7) draws below 4 and returns 3 to 6.
	 */
	public static int nextInt(int start, int end)
	{
		return GameGDX.instance.random.nextInt(end - start) + start;
	}

	public static int nextInt()
	{
		return GameGDX.instance.random.nextInt();
	}

	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	public static void showFeedbackForm()
	{
		GameGDX.instance.showFeedbackForm();
	}

	public static boolean isTouchSupported()
	{
		return true;
	}
	
	/**
	 * Replaces any existing gesture tracker with a fresh one.
	 */
	public static void enableGestures()
	{
		GameGDX.instance.myGesture = new MyGesture();
	}

	/**
	 * Clears the tracker's point and time data before dropping it; does nothing when gestures are
	 * already off.
	 */
	public static void disableGestures()
	{
		if(GameGDX.instance.myGesture!=null)
		{
			GameGDX.instance.myGesture.points=null;
			GameGDX.instance.myGesture.time = null;
			GameGDX.instance.myGesture = null;
		}
	}
	
	public static void enableMultitouch()
	{
	}
	public static void disableMultitouch()
	{
	}
	/**
	 * Hashes the distributor name joined with three random numbers below 100, so the result
	 * changes on every call; e.g. "store" with draws 5, 61, 0 hashes "store5610".
	 */
	public static String getUUID(String appDistributer)
	{
		String uid = getRandomNumberString(100);
		uid = "" + getHashCode(appDistributer + "" + uid);
		return uid;
	}

	/**
	 * Concatenates three draws as decimal text, so the length varies; e.g. maxRandom 100 with
	 * draws 7, 42, 99 gives "74299".
	 */
	public static String getRandomNumberString(int maxRandom)
	{
		String randomNumber = "";
		for (int i = 0; i < 3; i++)
		{
			randomNumber += nextInt(maxRandom);
		}
		return randomNumber;
	}

	public static boolean isSoundMixingSupported()
	{
		return true;
	}
	
	/**
	 * Puts the score in the value query parameter and opens the result through openURL.
	 */
	public static void postScoreToFacebook(int score, String feedURL)
	{
		openURL(feedURL + "?id=YOUR_APP_ID&value=" + score + "&user=YOUR_USER_ID");
	}

	public static void showFps() {
		
		GameGDX.instance.showFps();
	}
	
	public static void runGarbageCollector() {
	System.gc();	
	}
	
	public static void startLoadingThread() {
		GameGDX.instance.startLoadingThread();
	}
	
	/**
	 * Only clears runningLoadingScreen; nothing here waits for the loading thread to stop.
	 */
	public static void stopLoadingThread() {
		GameGDX.instance.runningLoadingScreen=false;
	}

	public static void vibrate(int milliseconds) 
	{
		Gdx.input.vibrate(milliseconds);
	}
	
	/////////////////////////////////////
	////////// Error Reporting //////////
	/////////////////////////////////////

	///// HASH CODE /////
	public static int getHashCode(String key)
	{
		// A polynomial hash seeded with 17 and multiplied by 31 per character; a one-character
		// substring hashes to its char value, e.g. "a" gives 17 * 31 + 97 = 624. Negative results
		// are negated. SkeletonAnimation matches animation names by this value.
		int hashValue = 17;
		for (int i = 0; i < key.length(); i++)
		{
			hashValue = hashValue * 31 + key.substring(i, i + 1).hashCode();
		}
		if (hashValue < 0)
			hashValue = -hashValue;
		return hashValue;
	}

	public static String getDeviceUID() {
		return GameGDX.instance.platformUtilities.getDeviceUID();
	}
	
	/**
	 * Queues the exception for the reporting thread unless an equal ErrorReport is already queued.
	 * The cap check still allows an add at size 10, so the queue grows to eleven at most; e.g. at
	 * size 11 the report is dropped.
	 */
	public static void reportError(String tag, Exception exception)
	{
		// add only when same error is not there already
		ErrorReport newErrorReport = new ErrorReport(tag, exception);
		try {
			for (int i = 0; i < errorReportingList.size(); i++) {
				ErrorReport alreadyAvailableError = (ErrorReport) errorReportingList.elementAt(i);
				if (newErrorReport.equals(alreadyAvailableError)) {
					return;
				}

			}
		} catch (Exception e) {
			// If the duplicate scan fails, the failure is logged and the report is still added
			// when under the cap.
			Debug.printException("PlatformService->reportError", e);
		}
		// stop adding once more than ten reports are queued
		if (errorReportingList.size() <= 10)
			errorReportingList.addElement(newErrorReport);
	}

}
