/*
 * Keeps static directory paths for app files (temp, avatar, IM message, customize, user file, log)
 * and builds file paths under them. initPaths must run first: it takes the internal files dir from
 * AppState.application, then refreshPaths points each directory at the external app folder when
 * external storage is mounted and usable, or at the internal dir otherwise, creating folders as it
 * goes. updatePaths repeats that choice when a mount change is reported. resolveDirectory maps a
 * MediaModel and FileType to a directory, and the create and get helpers join unique or given
 * names onto it.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import app.text.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.control.init.AppState;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.StringUtils;

import java.io.File;
import java.util.UUID;

/**
 * 文件路径管理
 */
public class MediaManager extends ToolBase {

	/**
	 * The internal files dir with a trailing slash; it is the root used when no SD folder is
	 * available.
	 */
	protected static String appRunPath;
	private static String appAssetDir;// 程序资源
	private static String tempDir;// 临时文件
	private static String avatarDir;// 用户头像
	private static String imMessageDir;// Im消息文件存放处
	private static String customizeDir;// 自定义文件存放处
	private static String logDir;// 日志存放处
	private static String userFileDir;// 用户文件
	private static String externalAppDir;
	/**
	 * Holds the result of the last refreshPaths, not just the raw storage state: it falls back to
	 * false when the SD folder cannot be made.
	 */
	private static boolean sdCardMounted = false;

	/**
	 * sd卡是否挂载
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		return sdCardMounted;
	}

	/**
	 * 根据路径得到文件名
	 * 
	 * @param filePath
	 */
	public static String getFileName(String filePath) {
		String fileName = "";
		if (!StringUtils.isEmpty(filePath)) {
			// Position of the last slash; for example, "a/b.jpg" gives "b.jpg", while "b.jpg" with
			// no slash gives "".
			int pathLength = filePath.lastIndexOf("/");
			if (pathLength > -1)
				fileName = filePath.substring(pathLength + 1);
		}
		return fileName;
	}

	/**
	 * Makes one subfolder per FileType, None included, for example typeDir + "Image/".
	 */
	static void createTypeDirs(String typeDir) {
		String path = "";
		for (FileType type : FileType.values()) {
			path = CommonUtils.newBuilderOne(typeDir).append(type.toString()).append("/").toString();
			AppPrefs.makeDirs(path);
		}
	}

	public static boolean initPaths() {
		File appRunFile = AppState.application.getFilesDir();
		appRunPath = appRunFile.toString() + "/";
		CommonUtils.appendAndLog(CommonUtils.newBuilderOne("==AppRunPath=="), appRunPath, 5, "InitBasePath");

		// With an empty asset dir, AppAssetFile paths are just the bare file name.
		appAssetDir = "";

		refreshPaths();

		// Runs after refreshPaths so that tempDir already points at the chosen root.
		AppPrefs.deleteDir(tempDir, false);

		return true;
	}

	private static boolean refreshPaths() {
		// 对外部区域进行判断
		sdCardMounted = false;

		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			sdCardMounted = true;
		}

		if (sdCardMounted) {
			String sdPath = "";
			// getDirectory(SdCard) returns "" when the external folder cannot be created, which
			// sends control to the internal branch below.
			if (StringUtils.isEmpty(MediaManager.getDirectory(MediaModel.SdCard, FileType.None))) {// SD卡目录不可用
				sdCardMounted = false;
			} else {
				// Unlike the internal branch, every directory here is reassigned on each call.
				sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None) + "temp/";
				tempDir = sdPath;
				AppPrefs.makeDirs(sdPath);
				sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None) + "avatar/";
				avatarDir = sdPath;
				AppPrefs.makeDirs(sdPath);
				sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None) + MediaModel.ImMessage.toString() + "/";
				imMessageDir = sdPath;
				// Type subfolders are made only when AppPrefs.makeDirs returns true.
				if (AppPrefs.makeDirs(sdPath)) {
					createTypeDirs(imMessageDir);
				}

				sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None) + MediaModel.Customize.toString() + "/";
				customizeDir = sdPath;
				if (AppPrefs.makeDirs(sdPath)) {
					createTypeDirs(customizeDir);
				}

				sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None) + MediaModel.UserFile.toString() + "/";
				userFileDir = sdPath;
				if (AppPrefs.makeDirs(sdPath)) {

				}

				sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None) + "log/";
				logDir = sdPath;
				AppPrefs.makeDirs(sdPath);
			}
		}
		// Each directory is reassigned only when it differs, so repeated calls with unchanged
		// paths skip AppPrefs.makeDirs.
		if (!sdCardMounted) {
			String sdPath = "";
			sdPath = MediaManager.getDirectory(MediaModel.SdCard, FileType.None);
			sdPath = CommonUtils.appendTwo(new StringBuilder(), appRunPath, "avatar/");
			if (!sdPath.equals(avatarDir)) {
				avatarDir = sdPath;
				AppPrefs.makeDirs(sdPath);
			}

			sdPath = CommonUtils.appendTwo(new StringBuilder(), appRunPath, "temp/");

			if (!sdPath.equals(tempDir)) {
				tempDir = sdPath;
				AppPrefs.makeDirs(sdPath);
			}

			sdPath = appRunPath + MediaModel.ImMessage.toString() + "/";

			if (!sdPath.equals(imMessageDir)) {
				imMessageDir = sdPath;
				if (AppPrefs.makeDirs(sdPath)) {
					createTypeDirs(imMessageDir);
				}
			}

			sdPath = appRunPath + MediaModel.Customize.toString() + "/";

			if (!sdPath.equals(customizeDir)) {
				customizeDir = sdPath;
				if (AppPrefs.makeDirs(sdPath)) {
					createTypeDirs(customizeDir);
				}
			}

			sdPath = appRunPath + MediaModel.UserFile.toString() + "/";

			if (!sdPath.equals(userFileDir)) {
				userFileDir = sdPath;
				if (AppPrefs.makeDirs(sdPath)) {

				}
			}

			sdPath = CommonUtils.appendTwo(new StringBuilder(), appRunPath, "log/");
			if (!sdPath.equals(logDir)) {
				logDir = sdPath;
				AppPrefs.makeDirs(sdPath);
			}
		}
		return sdCardMounted;
	}

	// 当外部存储情况发生变化时候，更新外部区域路径
	public static void updatePaths(boolean sdcardKindofState) {
		// Skips the refresh when the flag already matches; for example, a mount broadcast while
		// sdCardMounted is true does nothing.
		if (sdCardMounted == sdcardKindofState)// 内部状态已经处理过
			return;
		refreshPaths();
	}

	public static String createTempMediaPath() {
		// Gives tempDir + "Temp_<uuid>.Media".
		return getTempPath(createUniqueName(MediaModel.Temp) + "." + FileType.Media.toString());
	}

	public static String getPath(MediaModel model, FileType type, String fileName, boolean ifExists) {
		// A null or empty name gives null.
		if (fileName == null || "".equals(fileName))
			return null;
		String sdPath = null;
		switch (model) {
			case AppAssetFile:
				// Asset files are looked up only in the asset dir, with no second location.
				sdPath = getDirectory(model, type) + fileName;
				if (ifExists) {
					if (AppPrefs.fileExists(sdPath))
						return sdPath;
					return null;
				} else
					return sdPath;
			case UserHead:
			case Temp:
			case Customize:
			case ImMessage:
				sdPath = getDirectory(model, type) + fileName;
				break;
			// AppLog, SdCard and UserFile leave sdPath null, so null is returned when ifExists is
			// false.
			default:
				break;
		}
		if (ifExists) {
			if (AppPrefs.fileExists(sdPath))
				return sdPath;

			// 再到另一存储区域中查找
			sdPath = CommonUtils.appendTwo(new StringBuilder(), resolveDirectory(model, type, true), fileName);

			if (AppPrefs.fileExists(sdPath))
				return sdPath;
			return null;
		}
		return sdPath;
	}

	public static String createTempJpgPath() {
		return getTempPath(createUniqueName(MediaModel.Temp) + "." + FileType.jpg.toString());
	}

	public static String getDirectory(MediaModel model, FileType type) {
		return resolveDirectory(model, type, false);
	}

	static String resolveDirectory(MediaModel model, FileType type, boolean force) {
		String sdPath = null;
		switch (model) {
			case AppAssetFile:
				sdPath = appAssetDir;
				break;
			case UserHead:
				// force picks the location opposite the current one: internal avatar/ when
				// mounted, and the SD folder's avatar/ otherwise, which becomes just "avatar/"
				// because SdCard resolves to "" when unmounted.
				if (force) {
					if (sdCardMounted) {// sd卡存在
						sdPath = CommonUtils.appendTwo(new StringBuilder(), appRunPath, "avatar/");
					} else {
						sdPath = getDirectory(MediaModel.SdCard, FileType.None) + "avatar/";
					}
				} else {
					sdPath = avatarDir;
				}
				break;
			case Temp:
				// A non-None type adds a subfolder; for example, Temp with Image gives tempDir +
				// "Image/".
				sdPath = tempDir + (type.equals(FileType.None) ? "" : (type.toString() + "/"));
				break;
			case AppLog:
				sdPath = logDir + (type.equals(FileType.None) ? "" : (type.toString() + "/"));
				break;
			case ImMessage:
				sdPath = imMessageDir + (type.equals(FileType.None) ? "" : (type.toString() + "/"));
				break;
			case Customize:
				sdPath = customizeDir + (type.equals(FileType.None) ? "" : (type.toString() + "/"));
				break;
			case SdCard:
				if (sdCardMounted) {
					// The path is cached before makeDirs runs, so only the first call can return
					// "" for a failed create.
					if (externalAppDir == null || "".equals(externalAppDir)) {
						externalAppDir = Environment.getExternalStorageDirectory().toString() + "/liaoba/";
						if (!AppPrefs.makeDirs(externalAppDir))
							return "";
					}
					sdPath = externalAppDir;
				} else
					sdPath = "";
				break;
			default:
				break;
		}
		return sdPath;
	}

	public static String getUserHeadPath(String userid, boolean bigHead) {
		// Big avatars get a "b_" prefix; for example, user 42 gives avatarDir + "b_42".
		if (bigHead)
			return getDirectory(MediaModel.UserHead, FileType.None) + "b_" + userid;
		else
			return getDirectory(MediaModel.UserHead, FileType.None) + userid;
	}

	public static String createUniqueName(MediaModel model) {
		// Model name, an underscore, then a random UUID, so repeated calls do not collide.
		return model.toString() + "_" + UUID.randomUUID().toString();
	}

	public static String getTempPath(String fileName) {
		return getDirectory(MediaModel.Temp, FileType.None) + fileName;
	}

	/**
	 * 按照给定的尺寸获取缩放的bitmap并保存到指定路径
	 * 
	 * @param srcPath
	 *            原文件的路径（或URI）
	 * @param desPath
	 *            保存图片的目标文件路径
	 * @param size
	 *            需要保存的图片尺寸信息
	 * @return result 是否保存图片成功
	 */
	public static boolean saveScaledBitmap(String srcPath, String desPath, ImageSize2 size, int quality, int noCompressSize) {
		boolean result = false;
		try {
			// Any exception while loading or saving is logged, and false is returned.
			Bitmap bitmap = ImageUtil.loadScaledBitmap(size, srcPath);
			if (!ImageUtil.isBitmapInvalid(bitmap)) {
				// 保存到指定路径
				result = AppPrefs.saveJpeg(bitmap, desPath, quality, noCompressSize);
			}
		} catch (Exception e) {
			AppLogs.logException(e);
		}

		return result;
	}

	/**
	 * toString gives the constant name, which serves as the folder name for ImMessage, Customize
	 * and UserFile and as the prefix of unique names.
	 */
	public enum MediaModel {
		AppAssetFile, // 程序资源
		UserHead, // 用户头像
		Temp, // 临时文件
		AppLog, // 日志
		Customize, // 自定义文件
		SdCard, // SD卡根目录
		ImMessage,// 聊天信息
		UserFile, // 用户文件
	}

	/**
	 * Constant names are used as subfolder names, and Media and jpg are also used as file
	 * extensions.
	 */
	public enum FileType {
		None, Image, Video, Sound, Media, SceneImage,
		CallNumFullImage,
		SoftFile,
		Text, jpg, Album;
	}

	/** 新的临时 jpg 路径（拍照、头像） */
	public static String newImagePath() {
		return createTempJpgPath();
	}

	/**
	 * Gives the same kind of result as newImagePath and createTempImagePath: a new temp path
	 * ending in ".jpg".
	 */
	public static String createImagePath() {
		return createTempJpgPath();
	}

	public static String createTempImagePath() {
		return createTempJpgPath();
	}

	/** 头像文件名：取自头像地址的文件名 */
	public static String getAvatarFileName(String url) {
		return getFileName(url);
	}

	/** 头像文件的本地路径，bigHead 为大图 */
	public static String getAvatarFilePath(String fileName, boolean bigHead) {
		return getUserHeadPath(fileName, bigHead);
	}

	/** 按 size 缩小并压缩图片（同 AppPrefs.saveScaledJpeg：maxSizeKb 为 0 时不限大小） */
	public static boolean compressImage(String srcPath, String desPath, ImageSize2 size, int maxSizeKb, int quality) {
		return AppPrefs.saveScaledJpeg(srcPath, desPath, size, maxSizeKb, quality);
	}
}
