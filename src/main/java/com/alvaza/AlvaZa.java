/*
 * Acts as the static SDK entry point: it checks CPU support once at class load, and `initialize`
 * configures the engine, editor, recorder and enhance editor in a fixed order, then sets a
 * process-wide initialized flag. Fonts, typefaces, registered MV packages and global filter
 * settings live in static fields shared by every caller. `registerMV` unpacks or reuses an MV
 * archive under the engine's MV directory and records the result in `currentMVs`, which
 * `getCurrentMV` searches by id. `recycle` empties the shared collections and releases the engine
 * config so that a later `initialize` starts over.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.EditorModel;
import com.alvaza.internal.editor.core.EditorEngine;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.mv.MVConfig;
import com.alvaza.models.mv.MVItem;
import com.alvaza.models.mv.MVStore;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.config.EngineConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * VECore主管理类，VECore为SDK入口，首先需要对SDK进行引擎初始化，主要用户设置AK，配置SDK相关模块。
 * 
 * @note VECore在使用前需要调用initialize之后才能使用VECore的功能。
 */
public final class AlvaZa {
	private static String TAG = "AlvaZa";

	/**
	 * Set only at the end of a successful first `initialize` and cleared by `recycle`; while it is
	 * true, further `initialize` calls only log a warning.
	 */
	private static boolean initialized;

	/** 不使用MV模板 **/
	public final static int DEFAULT_MV_ID = 0;

	public static int getVersionCode() {
		return 135;
	}

	/**
	 * Read only inside `initialize`, so `setPluginKit` must be called before the first
	 * `initialize` to have any effect.
	 */
	private static File pluginKitDir;

	/**
	 * Returns null in multi-track mode or when no config is given; otherwise the config's own
	 * model list.
	 */
	public static List<EditorModel> getEditorModels(MVConfig mvConfig, boolean isMultiTrack) {
		if (isMultiTrack) {
			return null;
		} else {
			return mvConfig != null ? mvConfig.getEditorModels() : null;
		}
	}

	private static void clearCurrentMVs() {
		if (currentMVs != null) {
			currentMVs.clear();
		}
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 * @param configPath
	 *            配置文件存放目录
	 * @param ak
	 *            开发者秘钥
	 * @param uid
	 *            开发者唯一id
	 * @param debugLog
	 *            是否开启debug
	 * @throws InitializeException
	 *             初始化失败抛出异常
	 */
	public static void initialize(Context context, String configPath, String ak, String uid, String oid,
			boolean debugLog) throws InitializeException {
		initialize(context, configPath, ak, uid, oid, debugLog, false);
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 * @param configPath
	 *            配置文件存放目录
	 * @param ak
	 *            开发者秘钥
	 * @param uid
	 *            开发者唯一id
	 * @param oid
	 *            机构uid
	 * @param debugLog
	 *            是否开启debug
	 * @param forceSWDecoder
	 *            是否修改强制软解
	 * @throws InitializeException
	 *             初始化失败抛出异常
	 */
	public static void initialize(Context context, String configPath, String ak, String uid, String oid,
			boolean debugLog, boolean forceSWDecoder) throws InitializeException {
		// Other `Error` types are not caught here and propagate unwrapped.
		try {
			// Runs before the CPU check, so the application context is set up even when
			// initialization is then skipped.
			CoreUtils.init(context.getApplicationContext());
			// On an unsupported CPU the method returns without throwing and `initialized` stays
			// false, so callers must check `isInitialized` or `isSupportCPUArch`.
			if (!supportedCPU) {
				LogUtil.w("Cpu architecture not be supported.");
				return;
			}
			if (!isInitialized()) {
				if (TextUtils.isEmpty(ak)) {
					throw new InitializeException("AlvaZa initialize failed, AppKey invalid");
				}
				RecorderCore.setDebugable(debugLog);
				LogUtil.enableDebug(debugLog);
				LogUtil.setTag(TAG);
				LogUtil.i("initialize version:" + getVersion());
				// Engine config must be set up first, because the editor engine is given
				// `EngineConfig.getDataDir()` and the recorder reads the soft-decode flag from the
				// config.
				EngineConfig.init(context, configPath, pluginKitDir);
				EditorEngine.initialize(context, debugLog, EngineConfig.getDataDir());
				// The recorder's soft-decode flag comes from `EngineConfig`, not from the
				// `forceSWDecoder` argument; that argument is only stored for `isForceSWDecoder`.
				RecorderCore.initialize(context, ak, uid, oid, EngineConfig.isForceSoftDecoder(), true);
				EnhanceVideoEditor.initialize(context, context.getPackageName(), getVersion(), context.getPackageName(),
						"");
				// Clears MVs, fonts and typefaces left over from before a `recycle`.
				currentMVs.clear();
				ttfPaths.clear();
				typefaceCache.clear();
				AlvaZa.forceSWDecoder = forceSWDecoder;
				initialized = true;
			} else {
				LogUtil.w("AlvaZa be initialized.................");
			}
		} catch (UnsatisfiedLinkError e) {
			// Failure to load a native library is reported as an `InitializeException` that keeps
			// the original error as its cause.
			throw new InitializeException("Library .so load failed.", e);
		} catch (Exception e) {
			throw new InitializeException(e);
		}
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 * @param configPath
	 *            配置文件存放目录
	 * @param ak
	 *            开发者秘钥
	 * @param uid
	 *            开发者唯一id
	 * @param debugLog
	 *            是否开始debug
	 * @throws InitializeException
	 *             初始化失败抛出异常
	 */
	public static void initialize(Context context, String configPath, String ak, String uid, boolean debugLog)
			throws InitializeException {
		initialize(context, configPath, ak, uid, null, debugLog);

	}

	/**
	 * Maps face names to font file paths; a later registration of the same name replaces the
	 * earlier path.
	 */
	private static HashMap<String, String> ttfPaths = new HashMap<String, String>();
	/**
	 * Keyed by file path; an entry stays until `recycle` or a new `initialize`, even if the file
	 * is later deleted.
	 */
	private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
	/**
	 * Default feather value; the setter applies no range check.
	 */
	private static float globalFilterFeatherX = 0.1f;

	/**
	 * 添加全局字体
	 * 
	 * @param facename
	 * @param path
	 */
	public static void registerTTF(String facename, String path) {
		// Empty names or paths, missing files and zero-length files are skipped silently.
		if (!TextUtils.isEmpty(facename) && !TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists() && file.length() > 0) {
				ttfPaths.put(facename, path);
			}
		}
	}

	/**
	 * 获取字体
	 * 
	 * @param facename
	 * @return
	 */
	public static String getTTF(String facename) {
		return ttfPaths.containsKey(facename) ? ttfPaths.get(facename) : null;
	}

	/**
	 * 获取字体
	 * 
	 * @param path
	 * @return
	 */
	public static Typeface getTTFace(String path) {
		// Returns null for an empty or missing path without caching anything, so a later call
		// retries once the file exists.
		if (!typefaceCache.containsKey(path)) {
			if (TextUtils.isEmpty(path) || !new File(path).exists()) {
				return null;
			}
			Typeface tf = Typeface.createFromFile(path);
			typefaceCache.put(path, tf);
		}
		return typefaceCache.get(path);
	}

	/**
	 * 注册终端滤镜
	 * 
	 * @param context
	 * @param filter
	 * @return 终端滤镜id
	 */
	public static int registerCustomFilter(Context context, VisualCustomFilter filter) {
		return EnhanceVideoEditor.registerCustomFilterGlobal(filter.getFilterInternl());
	}

	/**
	 * 注册终端木偶滤镜
	 * 
	 * @param context
	 * @param puppetFilter
	 * @return
	 */
	public static int registerCustomFilter(Context context, String puppetFilter) {
		return EnhanceVideoEditor.registerCustomFilterGlobal(context, puppetFilter);
	}

	/**
	 * 除注册的终端滤镜
	 * 
	 * @param id
	 * @return
	 */
	public static boolean unregisterCustomFilter(int id) {
		return EnhanceVideoEditor.unregisterCustomFilterGlobal(id);
	}

	/**
	 * 除注销所有的终端滤镜id
	 * 
	 * @return
	 */
	public static boolean unregisterAllCustomFilters() {
		return EnhanceVideoEditor.unregisterAllGlobalCustomFilters();
	}

	/**
	 * check application key.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkAppKey(Context context) {
		// Maps the auth state as follows: 0 gives true, 1 and -1 give false, and any other value,
		// for example 2, gives true.
		int baseState = AlvaZaAuth.enableEditorBase();
		if (baseState == 0) {
			return true;
		}
		if (baseState == 1) {
			return false;
		}
		return baseState != -1;
	}

	/**
	 * 获取当前注册的mv信息
	 * 
	 * @param id
	 *            mv id,见{@link #registerMV(String)}，{@link #DEFAULT_MV_ID}表示关闭mv
	 * @return MVConfig 当id为0或未找到时返回null
	 */
	public static MVConfig getCurrentMV(int id) {

		MVConfig mvconfig = null;

		boolean find = false;
		MVItem mvconfig2 = null;

		// A successful search leaves `find` set; if the id is absent, the loop ends on the last
		// item with `find` still false, so null is returned.
		if (id != AlvaZa.DEFAULT_MV_ID && currentMVs != null) {
			for (int i = 0, size = currentMVs.size(); i < size; i++) {
				mvconfig2 = currentMVs.get(i);
				if (mvconfig2.getId() == id) {
					find = true;
					break;
				}
			}
		}
		if (find && mvconfig2 != null) {
			mvconfig = mvconfig2.getMVConfig();
		}

		return mvconfig;
	}

	/**
	 * 根据mv包目录，注册该mv 包
	 * 
	 * @param mvPath
	 *            mv压缩包路径
	 * @return {@link MVInfo}
	 * @throws JSONException
	 */
	public static MVInfo registerMV(String mvPath) throws JSONException, IOException {
		if (TextUtils.isEmpty(mvPath))
			return null;
		MVItem mvItem = null;
		String outPath = null;
		// The cache folder is named after the decimal `hashCode` of the archive path, so the same
		// path always reuses the same folder under the MV dir.
		String zipName = Integer.toString(mvPath.hashCode());
		File outFile = new File(EngineConfig.getMVDir() + "/" + zipName);
		boolean isCacheValid = false;

		// The cache is trusted only if `EngineConfig` accepts both the folder's and its first
		// entry's modification times; either check failing forces a fresh unzip.
		if (outFile.isDirectory()) {
			// 判断是否有最新的配置文件，如果没有则说明该路径的压缩包发生了更新
			isCacheValid = EngineConfig.isMVCacheValid(zipName, outFile.lastModified());
			if (isCacheValid) {
				File[] files = outFile.listFiles();
				if (files != null) {
					outPath = files[0].getAbsolutePath();
					isCacheValid = EngineConfig.isMVCacheValid(zipName, files[0].lastModified());
				}
			}
		}

		if (!isCacheValid) {// 没有缓存数据，重新解压缩MV
			// Any stale contents are deleted before unzipping, so only the new archive's entries
			// remain in the folder.
			FileUtils.deleteAll(outFile);
			FileUtils.unzip(mvPath, outFile.getAbsolutePath());
			File[] files = outFile.listFiles();
			// Each subdirectory is saved to the store, and `mvItem` ends up as the last one
			// listed.
			for (File file : files) {
				if (file.isDirectory()) {
					mvItem = new MVItem();
					mvItem.setPath(file.getAbsolutePath());
					MVConfig mvConfig = new MVConfig();
					mvConfig.setPath(mvItem.getPath());
					MVStore.getInstance().save(mvConfig, mvItem, mvItem.getPath());
					EngineConfig.removeMVCache(zipName);
				}
			}
		} else if (!TextUtils.isEmpty(outPath)) {
			// 已经拥有历史缓存数据，直接取历史缓存数据
			mvItem = new MVItem();
			mvItem.setPath(outPath);
			MVConfig mvConfig = new MVConfig();
			mvConfig.setPath(mvItem.getPath());
			MVStore.getInstance().save(mvConfig, mvItem, mvItem.getPath());
		}
		if (mvItem != null) {
			MVConfig mvConfig = new MVConfig();
			mvConfig.setPath(mvItem.getPath());
			// The id is derived from the hash of the config's key, so registering the same package
			// again gives the same id.
			mvConfig.setId((long) mvConfig.getKey().hashCode());
			mvConfig.setName(mvItem.getName());
			MVStore.getInstance().save(mvConfig, mvConfig.getKey());
			MVConfig tmpConfig = mvItem.getMVConfig();
			if (tmpConfig != null) {
				// Stored times are divided by 1000, so an end time of 2500 becomes 2.5.
				mvItem.setStartTime(tmpConfig.getStartTime() / 1000f);
				mvItem.setEndTime(tmpConfig.getEndTime() / 1000f);
			}
			mvItem.setMVConfig(mvConfig);
			// Guards against duplicates: an item whose id is already registered is returned but
			// not added again.
			if (currentMVs != null && getCurrentMV(mvItem.getId()) == null) {
				currentMVs.add(mvItem);
			}
		}
		return mvItem;
	}

	private static ArrayList<MVItem> currentMVs = new ArrayList<MVItem>();
	private static boolean forceSWDecoder;

	/**
	 * 获取缓放系数
	 * 
	 * @return
	 */
	public static float getGlobalFilterFeatherX() {
		return globalFilterFeatherX;
	}

	/**
	 * 设置滤镜缓和系数
	 * 
	 * @param globalFilterFeatherX
	 */
	public static void setGlobalFilterFeatherX(float globalFilterFeatherX) {
		AlvaZa.globalFilterFeatherX = globalFilterFeatherX;
	}

	public static String getVersion() {
		return "1.3.5.13470_Pre";
	}

	private static boolean supportedCPU;
	static {
		// Runs once when the class loads; the result is fixed for the process and gates
		// `initialize`.
		CpuInfoReader.readCpuAllInfo();
		supportedCPU = CpuInfoReader.isSupportedCPU();
	}

	public static boolean isSupportCPUArch() {
		return supportedCPU;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * The initialized flag is reset, so a later initialize call configures the engine again.
	 */
	public static void recycle() {

		// The shared collections are always emptied, even when the SDK was never initialized.
		clearCurrentMVs();

		ttfPaths.clear();
		typefaceCache.clear();

		if (isInitialized()) {
			// Engine config is released only after a successful `initialize`.
			EngineConfig.release();
			initialized = false;
		}
	}

	/**
	 * 设置插件包路径
	 * 
	 * @param pluginKitDir
	 */
	public static void setPluginKit(File pluginKitDir) {
		AlvaZa.pluginKitDir = pluginKitDir;
	}

	public static boolean isForceSWDecoder() {
		return forceSWDecoder;
	}
}
