/*
 * Loads the images that flag JSON values refer to and keeps them as drawables keyed by URI.
 * preload or load first calls resolveUris, which feeds JSON values to per-scheme converters that
 * record URIs. startLoading then opens a new generation and sends each URI not yet held to screen
 * capture or the disk cache. Results return through onBitmapLoaded or handleImageJson, and
 * storeBitmap clears them from pendingUris. finishIfDone posts the completion task once the
 * current generation has nothing pending. loadInto reads from disk synchronously instead, and the
 * shared maps are changed inside synchronized methods.
 */
package com.apptimize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLoader  implements Ticker, TaskExecutor
{
	private static final String[] labels;
	static final String TAG;
	static final String logTag = ImageLoader.class.getSimpleName();

	ScreenCapture screenCapture;  
	private final UiThreadExecutor uiExecutor; 
	final SchedulerProvider schedulerProvider;  
	Client client;  
	PendingTask pendingTask;  
	Map<URI, Drawable> drawables;
	private ResourceDrawableRecorder recorder;  
	/**
	 * Reverse lookup from drawable to URI; its weak keys let an entry go once nothing else holds
	 * the drawable.
	 */
	Map<Drawable, URI> drawableUris; 
 
	final DiskIndex diskIndex; 
	final CacheDirectory diskCache;
	 
	private final Context context; 
	/**
	 * URIs of the current generation that are not yet stored; finishIfDone waits for this set to
	 * be empty.
	 */
	private Set<URI> pendingUris; 
	/**
	 * Completion runnables keyed by generation number; startLoading clears it, so runnables of an
	 * earlier, unfinished generation are dropped.
	 */
	Map<Integer, List<Runnable>> completionCallbacks; 
	/**
	 * One converter per supported scheme, keyed by the JSON node type string that resolveUris
	 * matches against.
	 */
	private Map<String, JsonConverter<?, ?>> converters; 
	/**
	 * Generation in which each URI was sent to screen capture, so handleImageJson can report the
	 * bitmap against that generation.
	 */
	private Map<URI, Integer> requestIds;
	/**
	 * Counts startLoading calls; a result counts toward completion only if it carries the current
	 * value.
	 */
	private int generation; 

	/**
	 * Reads each resolved URI from the disk cache on the calling thread and runs the runnable when
	 * done. With flowState at zero, it stores bitmaps in order and stops at the first URI the
	 * cache cannot return, after logging a warning.
	 */
	@Override
	public void loadInto(Payload payload, Runnable runnable)
	{
		int state = flowState;
		List<URI> list = resolveUris(payload.getFlags());
		for(URI uri : list)
		{
			Bitmap bitmap = diskCache.readFromDisk(uri);
			if(bitmap == null)
			{
				LogHelper.logWarningForced(TAG, String.format(labels[16], uri)); 
				if(state == 0)
				{
					break;
				}
			} 
			storeBitmap(uri, bitmap);
			if(state != 0)
			{
				break;
			}
		}
		runnable.run();
	}

	public ImageLoader(Context context, UiThreadExecutor uiThreadExecutor, ExecutorService executorService, NetworkChecker netCheck, SchedulerProvider schedulerProvider)
	{
		int state = flowState;
		drawables = new HashMap<URI, Drawable>();
		drawableUris = new WeakHashMap<Drawable, URI>();
		pendingUris = new HashSet<URI>();
		requestIds = new HashMap<URI, Integer>();
		completionCallbacks = new ConcurrentHashMap<Integer, List<Runnable>>();
		diskIndex = new DiskIndex(this, null); 
		generation = 0;
		this.context = context.getApplicationContext();
		uiExecutor = uiThreadExecutor;
		this.schedulerProvider = schedulerProvider;
		try
		{
			// Both helpers bind a label to a method of this class that takes a String, found by
			// reflection. If the lookup fails, the error is logged and the field stays null.
			client = (new Client.Builder(this)).withMethod(labels[1], ImageLoader.class.getDeclaredMethod("", String.class)).build(schedulerProvider.getScheduler());
			pendingTask = (new TaskBuilder(this)).withMethod(labels[0], ImageLoader.class.getDeclaredMethod("", String.class)).build(schedulerProvider.getScheduler());
		}
		catch(NoSuchMethodException nosuchmethodexception)
		{
			LogHelper.logErrorForcedThrowable(TAG, labels[2], nosuchmethodexception);
		}
		diskCache = new CacheDirectory(new ImageCallback(this, null), context, executorService, netCheck, diskIndex);
		recorder = new ResourceDrawableRecorder(this, null);
		converters = new HashMap<String, JsonConverter<?, ?>>();
		
		// Every scheme gets its own converter, each built around the same recorder, so values of
		// any scheme add to one URI list.
		for(String s : SUPPORTED_SCHEMES)
		{
			converters.put(s, JsonConverters.create(recorder));
			if(state != 0)
			{
				break;
			}
		}
		if(LogHelper.logCount != 0)
		{
			flowState = state + 1;
		}
	}

	/**
	 * Sets the value only if obj is an instance of the converter's value type; any other object,
	 * null included, raises a JSONException that names it.
	 */
	private static <S, T> void applyValue(JsonConverter<S, T> jsonconverter, Object obj)
		throws JSONException, SettingsException
	{
		if(jsonconverter.getValueType().isInstance(obj))
		{
			jsonconverter.setValue(jsonconverter.getValueType().cast(obj));
			if(flowState == 0)
			{
				return;
			}
		}
		throw new JSONException((new StringBuilder()).append(labels[15]).append(obj).toString());
	}

	/**
	 * Opens a new generation, resets the pending set and callbacks, and dispatches each URI by
	 * scheme. It then registers the runnable under the new generation and checks at once whether
	 * it is already complete.
	 */
	private synchronized void startLoading(List<URI> list, Runnable runnable)
	{
		int state = flowState;
		generation++;
		pendingUris.clear();
		completionCallbacks.clear();
		for(URI uri : list)
		{
			// With flowState at zero, URIs already held as drawables are skipped and never become
			// pending.
			if(drawables.containsKey(uri) && state == 0)
			{
				continue;
			}
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder = stringbuilder.append(labels[21]).append(uri);
			LogHelper.logDebugForced(TAG, stringbuilder.toString());
			pendingUris.add(uri);
			String s1 = uri.getScheme();
			Label0:
			{
				if(s1.equals(labels[20]))
				{
					if(screenCapture == null)
					{
						break Label0;
					}
					requestIds.put(uri, Integer.valueOf(generation));
					screenCapture.handleUri(uri);
					if(state == 0)
					{
						break Label0;
					}
				}
				// Disk-backed schemes load asynchronously; loadAsync is given the generation so
				// that the result can be matched to it later.
				if(s1.equals(labels[23]) || s1.equals(labels[22]))
				{
					diskCache.loadAsync(uri, generation);
					if(state == 0)
					{
						break Label0;
					}
				}
				// URIs of this scheme are dropped from the pending set at once, so they never hold
				// up completion.
				if(s1.equals(labels[19]))
				{
					pendingUris.remove(uri);
					if(state == 0)
					{
						break Label0;
					}
				}
				// Any scheme not handled above is logged and stays in pendingUris.
				StringBuilder stringbuilder1 = new StringBuilder();
				stringbuilder1 = stringbuilder1.append(labels[24]).append(uri);
				LogHelper.logWarningForced(TAG, stringbuilder1.toString());
			}
			if(state != 0)
			{
				break;
			}
		}

		// Registered after dispatch, so if every URI was skipped or dropped, finishIfDone posts
		// completion right away.
		completionCallbacks.put(Integer.valueOf(generation), new ArrayList<Runnable>());
		completionCallbacks.get(Integer.valueOf(generation)).add(runnable);
		finishIfDone(generation);
	}
	
	/**
	 * The string must start with the labels[13] prefix, or an IOException is thrown. Then
	 * labels[12].length() characters are cut from the front, and the rest is Base64-decoded.
	 */
	private byte[] decodeDataUri(String s)
		throws IOException
	{
		if(!s.startsWith(labels[13]))
		{
			throw new IOException((new StringBuilder()).append(labels[14]).append(s).toString());
		}
		return Base64.decode(s.substring(labels[12].length()));
	}

	/**
	 * Resets the recorder and feeds the value of each JSON node whose type has a converter, then
	 * returns whatever URIs the recorder collected. Because the catches sit outside the loop, the
	 * first JSON or settings error ends the walk, and only the URIs recorded so far are returned.
	 */
	private synchronized List<URI> resolveUris(List<Flag> list)
	{
		int state = flowState;
		List<FlagNode> list1 = Flag.collectNodes(list);
		recorder.clear();
	
		try
		{
			Iterator<FlagNode> iterator = list1.iterator();
			do
			{
				if(!iterator.hasNext())
				{
					break;
				}
				FlagNode jsonnode = iterator.next();
				if(jsonnode instanceof JSONType)
				{
					JSONType jsonnode2 = (JSONType)jsonnode;
					if(converters.containsKey(jsonnode2.getType()))
					{
						applyValue(converters.get(jsonnode2.getType()), jsonnode2.getValue());
					}
				}
			} while(state == 0);
		}
		catch(JSONException jsonexception)
		{
			LogHelper.logInfoWithTraceThrowable(TAG, labels[18], jsonexception);
		}
		catch(SettingsException settingsexception)
		{
			LogHelper.logInfoWithTraceThrowable(TAG, labels[17], settingsexception);
		}
		return recorder.getUris();  
	}

	private void removeImage(String s)
	{
		URI uri1;
		try
		{
			uri1 = new URI(s);
		}
		catch(URISyntaxException urisyntaxexception)
		{
			LogHelper.logInfoWithTraceThrowable(TAG, labels[10], urisyntaxexception);
			uri1 = null;
		}
		if(uri1 != null)
		{
			diskIndex.touch(uri1);
		}
	}

	/**
	 * Wraps the bitmap using the application's resources and records it in both maps. Removing the
	 * URI from pendingUris is what lets finishIfDone see the generation as complete.
	 */
	private synchronized void storeBitmap(URI uri, Bitmap bitmap)
	{
		Resources resources = context.getResources();
		BitmapDrawable bitmapdrawable = new BitmapDrawable(resources, bitmap);
		diskIndex.touch(uri);
		drawables.put(uri, bitmapdrawable);
		drawableUris.put(bitmapdrawable, uri);
		pendingUris.remove(uri);
	}

	/**
	 * Resolving the flags resets the recorder first; an empty URI list counts as fully loaded.
	 */
	public synchronized boolean areAllLoaded(List<Flag> list)
	{
		int state = flowState;
		for(URI uri : resolveUris(list))
		{
			if(!drawables.containsKey(uri))
			{
				return false;
			}
			if(state != 0)
			{
				break;
			}
		}
		return true;
	}

	/**
	 * Must run on the scheduler's thread, which checkThread verifies. An unparsable string is
	 * logged and ignored; otherwise one URI is loaded with a ReloadTask as its completion.
	 */
	private void requestImage(String s)
	{
		schedulerProvider.getScheduler().checkThread();
		URI uri1;
		try
		{
			uri1 = new URI(s);
		}
		catch(URISyntaxException urisyntaxexception)
		{
			LogHelper.logInfoWithTraceThrowable(TAG, labels[11], urisyntaxexception);
			uri1 = null;
		}
		if(uri1 != null)
		{
			List<URI> linkedlist = new LinkedList<URI>();
			linkedlist.add(uri1);
			startLoading(linkedlist, new ReloadTask(this));
		}
	}

	@Override
	public void start() 
	{}

	@Override
	public void stop() 
	{}

	@Override
	public void reset()
	{}

	@Override
	public long getDelay()
	{
		return 0L;
	}

	@Override
	public void load(Payload payload, Runnable runnable) 
	{
		preload(payload.getFlags(), runnable);
	}

	public DrawableSource createSource()
	{
		return new DrawableUriCache(this, null);
	}

	public static boolean isSupportedScheme(String s)
	{
		return SUPPORTED_SCHEMES.contains(s);
	}
	
	private static final Set<String> SUPPORTED_SCHEMES;
	public static int flowState;

	
	public Resources getResources() 
	{
		return context.getResources();
	}

	public void setCallback(ScreenCapture imageloadercallback) 
	{
		screenCapture = imageloadercallback;
	}
	
	/**
	 * Decodes the image bytes from the labels[8] field and the URI from labels[3], and stores the
	 * bytes in the disk index before any other check. BitmapFactory returns null for bytes it
	 * cannot decode.
	 */
	public void handleImageJson(JSONObject jsonobject) 
	{
		try
		{
			byte abyte0[] = decodeDataUri(jsonobject.getString(labels[8]));
			Bitmap bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
			URI uri3 = new URI(jsonobject.getString(labels[3]));
			diskIndex.store(uri3, abyte0);
			// Only URIs that startLoading sent to screen capture have a request id; the rest are
			// logged and not added as drawables.
			if(requestIds.containsKey(uri3))
			{
				onBitmapLoaded(uri3, bitmap, requestIds.get(uri3).intValue());
				if(flowState == 0)
				{
					return;
				}
			}
			LogHelper.logInfoForced(TAG, labels[4] + uri3);
		}
		catch(JSONException jsonexception)
		{
			LogHelper.logInfoForcedThrowable(TAG, labels[6], jsonexception);
		}
		catch(IOException ioexception)
		{
			LogHelper.logInfoForcedThrowable(TAG, labels[7], ioexception);
		}
		catch(URISyntaxException urisyntaxexception)
		{
			LogHelper.logInfoForcedThrowable(TAG, labels[5], urisyntaxexception);
		}
	}
	
	/**
	 * The bitmap is always stored. Completion is checked against i1: if generation 3 is current
	 * and a result for generation 2 arrives late, finishIfDone(2) does nothing.
	 */
	final synchronized void onBitmapLoaded(URI uri, Bitmap bitmap, int i1)
	{
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder = stringbuilder.append(labels[9]).append(uri);
		LogHelper.logInfoForced(TAG, stringbuilder.toString());
		storeBitmap(uri, bitmap);
		finishIfDone(i1);
	}

	/**
	 * With no URIs to load, the runnable runs at once on the calling thread, and no generation is
	 * started.
	 */
	public void preload(List<Flag> list, Runnable runnable)
	{
		List<URI> list1 = resolveUris(list);
		if(list1.isEmpty())
		{
			runnable.run();
			if(flowState == 0)
			{
				return;
			}
		}
		startLoading(list1, runnable);
	}

	// decodes the obfuscated string table
	static 
	{
		String encoded[] = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""
		};
		String decoded[] = new String[25];
		for(int n = 0; n < encoded.length; n++)
		{
			char ac[] = encoded[n].toCharArray();
			int length = ac.length;
			int index = 0;
			do
			{
				int j;
				switch(index % 5)
				{
				case 0: // '\0'
					j = 57;
					break;

				case 1: // '\001'
					j = 124;
					break;

				case 2: // '\002'
					j = 123;
					break;

				case 3: // '\003'
					j = 89;
					break;

				default:
					j = 63;
					break;
				}
				// The same five-value key, chosen by index mod 5, is XORed over each string, and
				// each result is interned.
				ac[index] = (char)(ac[index] ^ j);
				index++;
			} while(index < length);
			decoded[n] = new String(ac).intern();
		}
		labels = decoded;
		TAG = ImageLoader.class.getSimpleName();
		// The set of supported schemes is read-only; isSupportedScheme and the converter map both
		// rely on it.
		SUPPORTED_SCHEMES = Collections.unmodifiableSet(new MarkerX());
	}

	// runs the callbacks once the current request generation has nothing pending
	private synchronized void finishIfDone(int i)
	{
		// Only the current generation can complete, so results from superseded requests never post
		// a CompletionTask or flush the index.
		if(i == generation)
		{
			if(pendingUris.isEmpty())
			{
				uiExecutor.post(new CompletionTask(this, i));
				diskIndex.flush();
			}
		}
	}
}
