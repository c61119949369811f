/*
 * Syncs the list of live animation packages (gift, car, thumbnail) from the server into
 * GiftDownloadDao records, then downloads and unzips any whose files are missing or outdated.
 * doInBackground fetches the list for params[0]. On an empty body or empty list it falls back to
 * loadLocalAnims, which works from the stored records only. Both paths build a map from zip path
 * to FileDownloader through startDownload and start a few entries; each finished downloader's
 * callback then starts the next entry whose state is 2024. Those callbacks share the map and the
 * DAO under lock.
 */
package com.obdario.task2;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.parser.JsonParser;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LiveAnimDownloadTask extends AsyncTask<String, Void, Object> {
	/**
	 * Guards the per-run downloads map, which callbacks from several downloaders change.
	 */
	private Object lock = new Object();

	public LiveAnimDownloadTask(Context context) {

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {

		// params[0] goes straight to the list request; only the body of a successful 200 response
		// is parsed.
		HttpNet.HttpResult httpResult = ApiClient.getLiveAnimList(params[0]);
		String body = null;
		if (httpResult.success) {
			if (httpResult.code == 200) {
				body = httpResult.body;
			}
		}

		if (StringUtils.isNullString(body)) {
			loadLocalAnims();
		} else {
			JsonParser jsonParser = new JsonParser();
			List<LiveAnimBean> animBeans = jsonParser.parseLiveAnimList(body);
			if (animBeans != null && animBeans.size() > 0) {

				final HashMap<String, FileDownloader> downloads = new HashMap<>();
				final GiftDownloadDao giftDownloadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());

				// Every new or changed record is stamped with this stored list time, which
				// defaults to "0" when never set. Example: a record saved at "0" keeps its state
				// while the preference still reads "0"; once it reads "7", the record is reset to
				// state 0 with time "7" and downloaded again.
				String timestampStr = AppPrefs.getString("anim_list_time", "0");
				for (int i = 0;i < animBeans.size();i++) {
					LiveAnimBean animBean = animBeans.get(i);
					// Entries lacking a zip URL, id or type are skipped, so only complete entries
					// reach the DAO.
					if (StringUtils.isNullString(animBean.anim_zip) || StringUtils.isNullString(animBean.id) || StringUtils.isNullString(animBean.type)) {
						continue;
					}

					LiveAnimBean oldAnimBean = giftDownloadDao.getGift(animBean.id);
					if (oldAnimBean == null) {
						if (!StringUtils.isNullString(animBean.id) && !StringUtils.isNullString(animBean.type)  && !StringUtils.isNullString(animBean.anim_zip)) {
							giftDownloadDao.saveGiftDownload(animBean.id, animBean.type, animBean.anim_zip, timestampStr, 0);
						}
					} else {
						if (!timestampStr.equals(oldAnimBean.time_stamp)) {
							giftDownloadDao.updateGiftState(oldAnimBean.id, timestampStr, 0);
						}
					}
				}

				// Works from all stored records, not just this response, so records from earlier
				// lists are checked and fetched too.
				List<LiveAnimBean> asset = giftDownloadDao.getAllGifts();
				for (LiveAnimBean item : asset) {
					// State 0 means not yet unzipped, because onSuccess writes 1 only after a
					// successful unzip, so these records download unconditionally. Other records
					// download again only when their gift or car directory is missing or empty.
					// Records of any other type with a non-zero state are left alone.
					if (item.state == 0) {
						startDownload(giftDownloadDao, downloads, item, timestampStr);
					} else {
						if ("gift".equals(item.type)) {
							File file = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + item.id);
							checkAndDownload(giftDownloadDao, downloads, item, file, timestampStr);
						} else if ("car".equals(item.type)) {
							File file = new File(StorageUtils2.giftSrcCarsDir + "anim_car_" + item.id);
							checkAndDownload(giftDownloadDao, downloads, item, file, timestampStr);
						}
					}
				}


				if (downloads.size() > 0) {
					// only the first download is started here; the others follow one by one
					int i = 0;
					// Which entry goes first follows HashMap iteration order, not list order.
					for (Map.Entry<String, FileDownloader> entry : downloads.entrySet()) {
						if (i > 0) {
							break;
						}
						FileDownloader fileDownloader = entry.getValue();
						fileDownloader.setState(2022);
						fileDownloader.start();
						i++;
					}
				}
			} else {
				loadLocalAnims();
			}
		}
		// Always returns an empty string; the results live in the DAO and the extracted
		// directories.
		return "";
	}

	/**
	 * Fallback when the server list is unavailable: runs the stored records through the same state
	 * and directory checks, then starts up to three downloaders at once (i = 0, 1, 2) instead of
	 * one.
	 */
	private void loadLocalAnims() {
		final HashMap<String, FileDownloader> downloads = new HashMap<>();
		final GiftDownloadDao giftDownloadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
		List<LiveAnimBean> assets = giftDownloadDao.getAllGifts();
		String timestampStr = AppPrefs.getString("anim_list_time", "0");


		for (LiveAnimBean item : assets) {
			if (item.state == 0) {
				startDownload(giftDownloadDao, downloads, item, timestampStr);
			} else {
				if ("gift".equals(item.type)) {
					File file = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + item.id);
					checkAndDownload(giftDownloadDao, downloads, item, file, timestampStr);
				} else if ("car".equals(item.type)) {
					File file = new File(StorageUtils2.giftSrcCarsDir + "anim_car_" + item.id);
					checkAndDownload(giftDownloadDao, downloads, item, file, timestampStr);
				}
			}
		}
		int i = 0;
		for (Map.Entry<String, FileDownloader> entry : downloads.entrySet()) {
			if (i > 2) {
				break;
			}
			FileDownloader fileDownloader = entry.getValue();
			fileDownloader.setState(2022);
			fileDownloader.start();
			i++;
		}

	}

	/**
	 * The condition parses as !exists || (listFiles != null && length <= 0). It downloads when the
	 * directory is missing or exists with no entries; a path whose listFiles is null is left
	 * alone.
	 */
	private void checkAndDownload(final GiftDownloadDao giftDownloadDao, final HashMap<String, FileDownloader> downloads, LiveAnimBean item, File file,String timestampStr) {
		if (!file.exists() || file.listFiles() != null && file.listFiles().length <= 0) {
			startDownload(giftDownloadDao, downloads, item, timestampStr);
		}
	}

	/**
	 * Only queues a downloader; nothing is fetched until a caller sets its state and calls start.
	 * For every type the map key is the zip path giftSrcDir + "anim_gift_" + id + ".zip". A second
	 * record with the same id therefore replaces the first, and the callbacks look their bean back
	 * up by this path through the tag.
	 */
	private void startDownload(final GiftDownloadDao giftDownloadDao, final HashMap<String, FileDownloader> downloads, LiveAnimBean bean, final String timestampStr){
		FileDownloader fileDownloader = new FileDownloader(bean.anim_zip, new ResultCallback() {

			@Override
			public void onSuccess(String path) {
				// Runs under lock because downloaders finish independently and each one changes
				// the shared map.
				synchronized (lock) {
					// The tag set in startDownload carries the bean, so it must be read before the
					// entry is removed.
					LiveAnimBean animBean = (LiveAnimBean) downloads.get(path).getTag();
					downloads.remove(path);
					if (downloads != null && downloads.size() > 0) {
						// start the first download still waiting in the queue
						for (Map.Entry<String, FileDownloader> entry : downloads.entrySet()) {
							if (entry.getValue().getState() == 2024) {
								entry.getValue().setState(2022);
								entry.getValue().start();
								break;
							}
						}
					}
					// The unzip target depends on type. An unknown type leaves isZipSuccess false,
					// so the record goes back to state 0 and is fetched again on a later run.
					boolean isZipSuccess = false;
					File file2 = new File(path);
					if("gift".equals(animBean.type)){
						isZipSuccess = ZipUtil.upZipFile(file2, StorageUtils2.giftSrcGiftsDir);
					}else if("car".equals(animBean.type)){
						isZipSuccess = ZipUtil.upZipFile(file2, StorageUtils2.giftSrcCarsDir);
					}else if("thumbnail_gift".equals(animBean.type)){
						isZipSuccess = ZipUtil.upZipFile(file2, StorageUtils2.thumbnailGiftDir);
					}
					if(isZipSuccess){
						giftDownloadDao.updateGiftState(animBean.id, timestampStr, 1);
					}else{
						giftDownloadDao.updateGiftState(animBean.id, timestampStr, 0);
					}
				}
			}

			@Override
			public void onFailure(int errorCode) {
			}

			@Override
			public void onRetry(String path, int restTime) {
				synchronized (lock) {
					// Only after the last retry (restTime 0) is the record deleted and the entry
					// dropped; a later list sync re-adds it as new. The next queued downloader is
					// then started, as in onSuccess.
					if (restTime == 0) {
						FileDownloader fileDownloader = downloads.get(path);
						if (fileDownloader == null) {
							return;
						}
						LiveAnimBean animBean = (LiveAnimBean) fileDownloader.getTag();
						if (animBean != null && !StringUtils.isNullString(animBean.id)) {
							giftDownloadDao.deleteGift(animBean.id);
						}
						downloads.remove(path);
						for (Map.Entry<String, FileDownloader> entry : downloads.entrySet()) {
							if (entry.getValue().getState() == 2024) {
								entry.getValue().setState(2022);
								entry.getValue().start();
								break;
							}
						}
					}
				}
			}
		}, false);
		fileDownloader.setPath(StorageUtils2.giftSrcDir + "anim_gift_" + bean.id + ".zip");
		fileDownloader.setTag(bean);
		downloads.put(fileDownloader.getPath(), fileDownloader);
	}
}
