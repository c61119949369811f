/*
 * Collects stateless static helpers, exposed to Java through @JvmStatic, that mostly join strings,
 * chain image-loading option builders and forward calls into app services. Many helpers take a
 * caller-owned StringBuilder, append to it in a fixed order and then hand its full text to a sink
 * such as a log call, a TextView, a PrintWriter, a preference helper or a list. The result
 * therefore includes whatever the caller put in the builder first, and the builder keeps the
 * appended text afterwards. Some helpers read shared state at call time: the user id from
 * UserConfig, the user held by ApplicationBase and the base URL from ApiClient. Several methods
 * only forward to another helper here, so changing the target changes each alias too.
 */
package app.text

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import base.app.common.utils.CollectionUtils
import base.kit.app.common.helper.FileHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.rensavio.android.sdk.log.Logger
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser
import com.rensavio.obdario.commonlibrary.config.UserConfig
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper
import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValue
import com.google.gson.Gson
import com.googlecode.mp4parser.RequiresParseDetailAspect
import com.googlecode.mp4parser.h264.read.CAVLCReader
import com.huawei.hms.support.log.HMSLog
import com.meizu.cloud.pushinternal.DebugLogger
import com.obdario.chat.dao.ChatMessageDao
import com.obdario.chat.entity.ChatMessage
import com.obdario.common.circle.CircleBitmapDisplayer
import com.obdario.common.dialog.MenuItem
import com.obdario.common.event2.RxEventBus
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.view.CircleImageView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.data.user.FriendDao
import com.obdario.data.user.UserLoginDao
import com.obdario.http.ApiClient
import com.obdario.http.HttpNet
import com.obdario.live.entity.LiveGift
import com.obdario.live.streaming.Fragment.ContentFragment
import com.obdario.live.view.GiftFrameLayout
import com.obdario.user.model.UserInfo
import com.obdario.view.model.bean.AvatarExampleBean
import com.netease.lava.api.Trace
import com.netease.nimlib.g.a.c_2
import com.netease.nimlib.push.packet.c.d_2
import com.netease.nimlib.push.packet.c.f
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import com.qiniu.pili.droid.streaming.b.e
import com.tencent.open.utils.k
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.dorrerel.tools.SharePreferenceHelp
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlin.math.sqrt
import me.drakeet.multitype.Items
import org.json.JSONException
import org.xmlpull.v1.XmlPullParser
import java.io.PrintWriter

/**
 * Holds no fields, so its helpers need no set-up call and can run in any order. Any state they
 * touch belongs to the arguments or to singletons such as UserConfig and ApplicationBase.
 */
object CommonUtils {
    /**
     * Builds a new HttpNet on each call and passes null as the parameter list, so any query
     * parameters have to be inside str already.
     */
    @JvmStatic
    fun query(str: String?): HttpNet.HttpResult? {
        return HttpNet().get(str, null, true)
    }

    /**
     * Computes sqrt(x^y + z). For example, x = 3, y = 2, z = 16 gives sqrt(25) = 5. A negative sum
     * yields NaN rather than throwing.
     */
    @JvmStatic
    fun powSqrt(x: Double, y: Double, z: Double): Double {
        return sqrt(x.pow(y) + z)
    }

    /**
     * Adds x and y before scaling. For example, x = 2, y = 3, s = 4, o = 1 gives 5 * 4 + 1 = 21.
     */
    @JvmStatic
    fun scaleOffset(x: Float, y: Float, s: Float, o: Float): Float {
        return (x + y) * s + o
    }

    /**
     * Takes the value's scale at position x, then applies s and o linearly. For example, a scale
     * of 0.5 with s = 10 and o = 2 gives 7.
     */
    @JvmStatic
    fun scaledValue(v: ScaledNumericValue, x: Float, s: Float, o: Float): Float {
        return v.getScale(x) * s + o
    }

    /**
     * Int arithmetic wraps silently on overflow. For example, x = 3, s = 4, o = 5, off = 6 gives
     * 23.
     */
    @JvmStatic
    fun linearInt(x: Int, s: Int, o: Int, off: Int): Int {
        return x * s + o + off
    }

    /**
     * Adds the result of d_2.a(p) to list as a side effect. The returned count does not depend on
     * the packet: m = 10 and amount = 4 give 14.
     */
    @JvmStatic
    fun appendPacket(p: f, list: MutableList<Any?>, m: Int, amount: Int): Int {
        list += d_2.a(p)
        return m + amount
    }

    /**
     * Joins prefix, m and suffix into the message argument for CAVLCReader.readUE. For example,
     * "sps_", 2, "_id" gives "sps_2_id", and a null suffix shows as "null". An IOException from
     * the reader passes straight through.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readUE(prefix: String, m: Int, suffix: String?, r: CAVLCReader): Int {
        return r.readUE("$prefix$m$suffix")
    }

    /**
     * Same layout as linearInt but in 64 bits; Long overflow also wraps.
     */
    @JvmStatic
    fun linearLong(x: Long, s: Long, o: Long, off: Long): Long {
        return x * s + o + off
    }

    /**
     * Creates the animator but does not start it, so the caller must call start(), and tag is
     * ignored. prop must name a float property with a matching setter on target; for example,
     * "rotation" maps to setRotation.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun animateProperty(target: CircleImageView, prop: String, values: FloatArray, duration: Long, tag: String?): ObjectAnimator {
        val anim = ObjectAnimator.ofFloat(target, prop, *values)
        anim.duration = duration
        return anim
    }

    /**
     * Uses libGDX's StringBuilder, not java.lang.StringBuilder. n is only the initial capacity, so
     * the result holds just c.
     */
    @JvmStatic
    fun createStringBuilder(n: Int, c: Char): com.badlogic.gdx.utils.StringBuilder {
        val sb = com.badlogic.gdx.utils.StringBuilder(n)
        sb.append(c)
        return sb
    }

    /**
     * Reads the preference stored under userName and passes that stored string, not userName
     * itself, to ChatMessageDao.getInstance. loadUserInfo, loadOtherBean and loadOtherInfo pick
     * their DAOs the same way.
     */
    @JvmStatic
    fun loadChatBean(base: ApplicationBase, userName: String): ChatMessageDao {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userName))
    }

    @JvmStatic
    fun buildPair(key1: String, value1: String, key2: String, value2: String): HttpNet.ParamList {
        val params = HttpNet.ParamList()
        params.add(key1, value1)
        params.add(key2, value2)
        return params
    }

    /**
     * Looks up userId in the FriendDao chosen by the preference stored under cacheName. The return
     * type is nullable, so callers must handle a missing user.
     */
    @JvmStatic
    fun loadUserInfo(base: ApplicationBase, cacheName: String, userId: String): UserInfo? {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(cacheName)).getUserInfo(userId)
    }

    /**
     * Builds the same chain as diskImageOptions, except that the disk flag goes through
     * cacheOnDisc instead of cacheOnDisk. The builder is returned unbuilt, so callers can chain
     * more options before build().
     */
    @JvmStatic
    fun imageOptions(loadingRes: Int, failRes: Int, memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return DisplayImageOptions.Builder()
            .showImageOnLoading(loadingRes)
            .showImageOnFail(failRes)
            .cacheInMemory(memCache)
            .cacheOnDisc(diskCache)
    }

    /**
     * Sets a CircleBitmapDisplayer on the caller's builder; optionsBuilder forwards here.
     */
    @JvmStatic
    fun withDisplayer(b: DisplayImageOptions.Builder): DisplayImageOptions.Builder {
        return b.displayer(CircleBitmapDisplayer())
    }

    /**
     * Changes and returns the same builder, so a later call can override any of these four
     * settings. applyImageOptions forwards here.
     */
    @JvmStatic
    fun withBitmapOptions(b: DisplayImageOptions.Builder, config: Bitmap.Config, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory)
    }

    /**
     * Sets the bitmap config and both cache flags but no loading or failure images.
     * configureBuilder forwards here.
     */
    @JvmStatic
    fun withBitmapCache(b: DisplayImageOptions.Builder, config: Bitmap.Config, memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return b.bitmapConfig(config).cacheInMemory(memCache).cacheOnDisk(diskCache)
    }

    /**
     * Sets the displayer, both placeholder images and the memory cache in one chain.
     * applyRoundedDisplayer forwards here.
     */
    @JvmStatic
    fun withRoundedDisplay(b: DisplayImageOptions.Builder, displayer: RoundedBitmapDisplayer, loadingRes: Int, failRes: Int, memCache: Boolean): DisplayImageOptions.Builder {
        return b.displayer(displayer).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(memCache)
    }

    /**
     * Starts a new builder with only the two cache flags set, so every other option keeps the
     * library default.
     */
    @JvmStatic
    fun cacheOptions(memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return DisplayImageOptions.Builder().cacheInMemory(memCache).cacheOnDisk(diskCache)
    }

    /**
     * Creates a new GsonParser on each call and returns what it parses; the return type allows
     * null.
     */
    @JvmStatic
    fun <T> parseCached(str: String?, clazz: Class<T>?): T? {
        return GsonParser().parseObject(str, clazz)
    }

    /**
     * Indexes from the end, so off must be negative. With 5 items, off = -1 gives index 4 (the
     * last item) and off = -5 gives index 0. An off of 0 or below -size is out of range and
     * throws.
     */
    @JvmStatic
    fun <T> itemFromEnd(ls: List<T>, off: Int): T {
        return ls[ls.size + off]
    }

    /**
     * capacity only presizes the buffer. For example, "id" and 7 give "id7", and a null str gives
     * "null7".
     */
    @JvmStatic
    fun joinWithInt(capacity: Int, str: String?, n: Int): String {
        return StringBuilder(capacity).append(str).append(n).toString()
    }

    /**
     * Integer.toHexString treats n as unsigned and writes lowercase digits without padding: 255
     * appends "ff" and -1 appends "ffffffff".
     */
    @JvmStatic
    fun appendHex(n: Int, sb: StringBuilder): String {
        sb.append(Integer.toHexString(n))
        return sb.toString()
    }

    /**
     * Works like appendHex but adds suffix after the digits; for example, 10 and "h" append "ah".
     */
    @JvmStatic
    fun appendHexThen(n: Int, sb: StringBuilder, suffix: String?): String {
        sb.append(Integer.toHexString(n))
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * ts is in epoch milliseconds, and the output follows p's pattern and time zone.
     * SimpleDateFormat is not thread-safe, so a shared p needs synchronisation from the caller.
     * formatTime is identical.
     */
    @JvmStatic
    fun formatDate(ts: Long, p: SimpleDateFormat): String {
        return p.format(Date(ts))
    }

    /**
     * Class.name gives the binary name, such as "java.util.HashMap", with $ before the names of
     * nested classes.
     */
    @JvmStatic
    fun appendClassName(c: Class<*>, sb: StringBuilder): String {
        sb.append(c.name)
        return sb.toString()
    }

    /**
     * Float text follows Kotlin's toString, so 1.5f gives "1.5" and 2f gives "2.0". A null c
     * becomes "null".
     */
    @JvmStatic
    fun concatFloat(c: String?, i: Float): String {
        return c + i
    }

    @JvmStatic
    fun concatInt(c: String, i: Int): String {
        val builder = StringBuilder(c)
        builder.append(i)
        return builder.toString()
    }

    /**
     * offset is added to the length, so it must be zero or negative to trim the tail. For example,
     * "abcdef", -2, 1 gives substring(1, 4) = "bcd". An end before begin or past the length throws
     * StringIndexOutOfBoundsException.
     */
    @JvmStatic
    fun substringBack(str: String, offset: Int, begin: Int): String {
        return str.substring(begin, str.length + offset)
    }

    /**
     * Nulls show as "null" in the template; for example, "w", 3, null, 4 gives "w3null4".
     */
    @JvmStatic
    fun concatMixed(a: String?, n: Int, b: String?, c: Int): String {
        return "$a$n$b$c"
    }

    @JvmStatic
    fun concatMixed5(fmt: String?, s: Int, mid: String?, e: Int, tail: String?): String {
        return "$fmt$s$mid$e$tail"
    }

    /**
     * Only the text that CollectionUtils.extractDigits returns for encoded is parsed, in the given
     * radix. Text that cannot be parsed throws NumberFormatException, and Character.toChars
     * rejects a code point outside Unicode with IllegalArgumentException. The regex is compiled
     * again on every call.
     */
    @JvmStatic
    fun decodeRadix(encoded: String?, radix: Int, text: String, regex: String): String {
        // Replaces every match of the regex with the character whose code is parsed from the encoded text
        return text.replace(Regex(regex), String(Character.toChars(Integer.parseInt(CollectionUtils.extractDigits(encoded), radix))))
    }

    /**
     * Copies s from start to its end. A start equal to s.length appends nothing, and a larger
     * start throws.
     */
    @JvmStatic
    fun appendSubstring(s: String, start: Int, sb: StringBuilder): String {
        sb.append(s.substring(start))
        return sb.toString()
    }

    /**
     * Kotlin's String?.plus writes a null c as "null"; for example, null and 5L give "null5".
     */
    @JvmStatic
    fun concatLong(c: String?, l: Long): String {
        return c + l
    }

    @JvmStatic
    fun concatUri(c: String?, uri: Uri?): String {
        return c + uri
    }

    /**
     * Uses Fragment.toString, so the middle part is the fragment's debug text rather than a plain
     * name.
     */
    @JvmStatic
    fun concatFragment(prefix: String?, fragment: Fragment?, suffix: String?): String {
        return prefix + fragment + suffix
    }

    @JvmStatic
    fun concatObject(c: String?, o: Any?): String {
        return c + o
    }

    @JvmStatic
    fun joinStrings(c: String, i: String?): String {
        return StringBuilder(c).append(i).toString()
    }

    /**
     * Base64-encodes the bytes that k.i returns for s, using the android.util.Base64 flags given
     * (for example, NO_WRAP drops line breaks), and appends them to sb. It then copies sb's full
     * text, including anything already in it, into result. Both buffers are changed and nothing is
     * returned.
     */
    @JvmStatic
    fun appendBase64(s: String?, flags: Int, sb: StringBuilder, result: StringBuffer) {
        sb.append(Base64.encodeToString(k.i(s), flags))
        result.append(sb.toString())
    }

    /**
     * For example, "key=val", "=", 1 gives "val". If marker is missing, indexOf gives -1: then
     * extra = 1 returns the whole string and extra = 0 throws.
     */
    @JvmStatic
    fun substringAfter(s: String, marker: String, extra: Int): String {
        return s.substring(s.indexOf(marker) + extra)
    }

    @JvmStatic
    fun concat5(a: String?, b: String?, c: String?, d: String?, e: String?): String {
        return a + b + c + d + e
    }

    /**
     * Appends what c_2.a returns for s, then v, and returns the builder's whole text.
     */
    @JvmStatic
    fun appendEncoded(s: String?, sb: StringBuilder, v: String?): String {
        sb.append(c_2.a(s))
        sb.append(v)
        return sb.toString()
    }

    /**
     * Reads the id from the UserConfig singleton on every call, so the text follows whichever user
     * is current.
     */
    @JvmStatic
    fun appendUserId(sb: StringBuilder): String {
        sb.append(UserConfig.getInstance().userId)
        return sb.toString()
    }

    /**
     * For example, 12 and ',' append "12,".
     */
    @JvmStatic
    fun appendIntChar(sb: StringBuilder, i: Int, c: Char): String {
        sb.append(i)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendLongChar(sb: StringBuilder, l: Long, c: Char): String {
        sb.append(l)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendLongString(sb: StringBuilder, l: Long, rest: String?): String {
        sb.append(l)
        sb.append(rest)
        return sb.toString()
    }

    /**
     * The first argument to getStringValue is sb's text with the current user id added, so it
     * differs per user; for example, "settings_" and id 1001 give "settings_1001". sb keeps the id
     * afterwards.
     */
    @JvmStatic
    fun readPreference(sb: StringBuilder, helper: SharePreferenceHelp, key: String?): String {
        sb.append(UserConfig.getInstance().userId)
        return helper.getStringValue(sb.toString(), key)
    }

    /**
     * ApiClient.getBaseUrl() is read on every call, so a changed base URL applies to the next
     * string built. appendOneS, appendString and buildUrl produce the same text.
     */
    @JvmStatic
    fun appendPrefixed(sb: StringBuilder, suffix: String?): String {
        sb.append(ApiClient.getBaseUrl())
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendStringChar(sb: StringBuilder, a: String?, c: Char): String {
        sb.append(a)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendTwoChars(sb: StringBuilder, a: String?, c1: Char, c2: Char): String {
        sb.append(a)
        sb.append(c1)
        sb.append(c2)
        return sb.toString()
    }

    /**
     * Places msg.msgID after the two leading strings and before the trailing one. For example,
     * "id", "=", 42, ";" append "id=42;" after sb's existing text.
     */
    @JvmStatic
    fun appendMessageId(sb: StringBuilder, a: String?, b: String?, msg: ChatMessage, c: String?): String {
        sb.append(a)
        sb.append(b)
        sb.append(msg.msgID)
        sb.append(c)
        return sb.toString()
    }

    /**
     * Same layout as appendMessageId, using the gift's id.
     */
    @JvmStatic
    fun appendGiftId(sb: StringBuilder, a: String?, b: String?, gift: LiveGift, c: String?): String {
        sb.append(a)
        sb.append(b)
        sb.append(gift.getId())
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendFormattedDate(p: SimpleDateFormat, date: Date, sb: StringBuilder): String {
        sb.append(p.format(date))
        return sb.toString()
    }

    /**
     * XmlPullParser.getName returns the tag name on START_TAG and END_TAG events and null on most
     * other events; a null appends "null".
     */
    @JvmStatic
    fun appendTagName(parser: XmlPullParser, sb: StringBuilder): String {
        sb.append(parser.getName())
        return sb.toString()
    }

    @JvmStatic
    fun charBuilder(c: Char): StringBuilder {
        return StringBuilder().append(c)
    }

    /**
     * Runs the RequiresParseDetailAspect before-advice for jp first, so any exception it throws
     * stops the builder from being created.
     */
    @JvmStatic
    fun newBuilderAdvised(jp: org.mp4parser.aspectj.lang.JoinPoint, s: String): StringBuilder {
        RequiresParseDetailAspect.aspectOf().before(jp)
        return StringBuilder(s)
    }

    /**
     * Returns a new mutable HashMap with one entry, and HashMap accepts a null key. mapOfBoolean
     * and hashOf build the same map.
     */
    @JvmStatic
    fun <V> mapOfMessage(key: String?, value: V): HashMap<String?, V> {
        val m = HashMap<String?, V>()
        m[key] = value
        return m
    }

    @JvmStatic
    fun <V> mapOfBoolean(key: String?, value: V): HashMap<String?, V> {
        val m = HashMap<String?, V>()
        m[key] = value
        return m
    }

    /**
     * Each single call on the wrapper is locked, but iteration needs a synchronized block on the
     * returned map, as Collections.synchronizedMap requires.
     */
    @JvmStatic
    fun synchronizedMap(): Map<Any?, Any?> {
        return Collections.synchronizedMap(HashMap<Any?, Any?>())
    }

    /**
     * Passes channel to FileHelper.check before creating the ref, so anything that check throws
     * ends the call. The new IntRef starts at 0.
     */
    @JvmStatic
    fun requireIntRef(channel: Any?): Ref.IntRef {
        FileHelper.check(channel)
        return Ref.IntRef()
    }

    /**
     * Passes the four values to AvatarExampleBean in order and adds the bean to the end of ls.
     */
    @JvmStatic
    fun addAvatarExample(imgRes: Int, quality: Int, selected: Boolean, fmt: String?, ls: Items) {
        ls += AvatarExampleBean(imgRes, quality, selected, fmt)
    }

    /**
     * Wraps id and payload in an EventMsg and posts it on bus with tag as the first argument, the
     * reverse of this method's order.
     */
    @JvmStatic
    fun postEvent(id: Int, payload: Any?, bus: RxEventBus, tag: String) {
        bus.post(tag, EventMsg(id, payload))
    }

    /**
     * Calls onError synchronously on the caller's thread with a new UiError built from code, msg
     * and op.
     */
    @JvmStatic
    fun reportError(code: Int, msg: String?, op: String?, listener: IUiListener) {
        listener.onError(UiError(code, msg, op))
    }

    /**
     * ls can be typed for any supertype of MenuItem; the new item goes at the end.
     */
    @JvmStatic
    fun addMessage(code: Int, title: String?, ls: MutableList<in MenuItem>) {
        ls += MenuItem(code, title)
    }

    /**
     * An AnimatorSet's interpolator applies to each child animation, so all of them run at
     * constant speed.
     */
    @JvmStatic
    fun setLinearInterpolator(animatorSet: AnimatorSet) {
        animatorSet.setInterpolator(LinearInterpolator())
    }

    /**
     * Resolves colorRes through the Context's resources; an unknown id throws
     * Resources.NotFoundException.
     */
    @JvmStatic
    fun setTextColorRes(ctx: Context, colorRes: Int, t: TextView) {
        t.setTextColor(ctx.getResources().getColor(colorRes))
    }

    /**
     * Expects an Activity context, since the explicit Intent sets no FLAG_ACTIVITY_NEW_TASK.
     */
    @JvmStatic
    fun startActivityOf(ctx: Context, clazz: Class<*>) {
        ctx.startActivity(Intent(ctx, clazz))
    }

    /**
     * Runs the four statements in order, one execSQL each, with no transaction opened here. A
     * failure therefore leaves the earlier statements applied unless the caller wraps the call in
     * a transaction.
     */
    @JvmStatic
    fun execSqlAll(db: SQLiteDatabase, s1: String, s2: String, s3: String, s4: String) {
        db.execSQL(s1)
        db.execSQL(s2)
        db.execSQL(s3)
        db.execSQL(s4)
    }

    /**
     * commitAllowingStateLoss allows the removal even after the host has saved its state, but the
     * removal can be lost on restore. The commit runs later, so f is still attached right after
     * return.
     */
    @JvmStatic
    fun removeFragment(fm: FragmentManager, f: Fragment) {
        val t = fm.beginTransaction()
        t.remove(f)
        t.commitAllowingStateLoss()
    }

    /**
     * Decodes resId synchronously on the calling thread and stores it under key, replacing any
     * earlier bitmap. The map accepts null, which decodeResource returns when decoding fails.
     */
    @JvmStatic
    fun cacheBitmap(fragment: ContentFragment, resId: Int, m: MutableMap<in Int?, in Bitmap?>, key: Int?) {
        m[key] = BitmapFactory.decodeResource(fragment.getResources(), resId)
    }

    @JvmStatic
    fun appendGiftIdOf(layout: GiftFrameLayout, sb: StringBuilder) {
        sb.append(layout.getGift().getId())
    }

    /**
     * A null e.message appends "null". This overload prints through AppLogs.print, while the
     * three-argument overload logs at Log.ERROR under a tag.
     */
    @JvmStatic
    fun logException(e: kotlin.Exception, sb: StringBuilder) {
        sb.append(e.message)
        AppLogs.print(sb.toString())
    }

    /**
     * Uses localizedMessage rather than message and reports through CollectionUtils.logError.
     */
    @JvmStatic
    fun logExceptionTag(e: kotlin.Exception, sb: StringBuilder, tag: String?) {
        sb.append(e.localizedMessage)
        CollectionUtils.logError(tag, sb.toString())
    }

    /**
     * Joins the two values with no separator. level goes to AppLogs.log unchanged; the
     * three-argument logException passes Log.ERROR in this slot. logLevelMessage and logConcat do
     * the same.
     */
    @JvmStatic
    fun logWithLevel(v: Any?, arg: Any?, level: Int, tag: String?) {
        AppLogs.log(level, tag, "$v$arg")
    }

    /**
     * For example, "count=" and 3 log "count=3" at debug level.
     */
    @JvmStatic
    fun logDebug(v: Any?, arg: Any?, tag: String?) {
        Log.d(tag, "$v$arg")
    }

    @JvmStatic
    fun logLevelMessage(v: Any?, arg: Any?, level: Int, tag: String?) {
        AppLogs.log(level, tag, "$v$arg")
    }

    /**
     * println adds the line separator. PrintWriter does not throw on I/O errors, so callers must
     * check checkError() to see failures.
     */
    @JvmStatic
    fun printLine(v: String?, arg: String?, writer: PrintWriter) {
        writer.println(v + arg)
    }

    /**
     * Builds an ARouter postcard for path, attaches value under key, and navigates with no context
     * or callback. navigate forwards here.
     */
    @JvmStatic
    fun navigateTo(path: String?, key: String?, value: String?) {
        ARouter.getInstance().build(path).withString(key, value).navigation()
    }

    @JvmStatic
    fun traceInfo(v: String?, arg: Boolean, tag: String?) {
        Trace.i(tag, v + arg)
    }

    /**
     * The int is appended to sb before logging, so sb keeps it.
     */
    @JvmStatic
    fun logAppended(sb: StringBuilder, arg: Int, level: Int, tag: String?) {
        sb.append(arg)
        AppLogs.log(level, tag, sb.toString())
    }

    /**
     * Touches the view, so it must run on the main thread.
     */
    @JvmStatic
    fun setTextAppended(sb: StringBuilder, arg: Int, t: TextView) {
        sb.append(arg)
        t.setText(sb.toString())
    }

    /**
     * Hands tag and the builder text to sender.c, with tag as the first argument there.
     */
    @JvmStatic
    fun sendAppended(sb: StringBuilder, arg: Int, sender: e, tag: String?) {
        sb.append(arg)
        sender.c(tag, sb.toString())
    }

    @JvmStatic
    fun debugAppended(sb: StringBuilder, arg: Int, tag: String?) {
        sb.append(arg)
        Log.d(tag, sb.toString())
    }

    /**
     * Leaves the result in sb without returning it; for example, 3, "/", 10, " pages" append "3/10
     * pages".
     */
    @JvmStatic
    fun appendAll(sb: StringBuilder, n: Int, sep: String?, k: Int, sep2: String?) {
        sb.append(n)
        sb.append(sep)
        sb.append(k)
        sb.append(sep2)
    }

    /**
     * For example, 5 and " min" on an empty sb show "5 min".
     */
    @JvmStatic
    fun setTextWithSuffix(sb: StringBuilder, n: Int, unit: String?, t: TextView) {
        sb.append(n)
        sb.append(unit)
        t.setText(sb.toString())
    }

    /**
     * Starts a new builder from start (a null start becomes "null") and delegates to the builder
     * overload.
     */
    @JvmStatic
    fun setTextWithSuffix(start: String?, n: Int, unit: String?, t: TextView) {
        setTextWithSuffix(StringBuilder().append(start), n, unit, t)
    }

    @JvmStatic
    fun printWithSuffix(sb: StringBuilder, n: Int, unit: String?, writer: PrintWriter) {
        sb.append(n)
        sb.append(unit)
        writer.println(sb.toString())
    }

    @JvmStatic
    fun appendThree(sb: StringBuilder, n: Int, a: String?, b: String?) {
        sb.append(n)
        sb.append(a)
        sb.append(b)
    }

    /**
     * Passes sb's text plus the current user id as the first argument and channel as the second,
     * so each user gets a separate entry. putPreference forwards here.
     */
    @JvmStatic
    fun sendToChannel(sb: StringBuilder, sender: PreferenceHelper, channel: String?) {
        sb.append(UserConfig.getInstance().userId)
        sender.putString(sb.toString(), channel)
    }

    @JvmStatic
    fun appendCharAll(sb: StringBuilder, a: String?, c: Char, b: String?) {
        sb.append(a)
        sb.append(c)
        sb.append(b)
    }

    @JvmStatic
    fun logIntAppended(sb: StringBuilder, a: String?, level: Int, tag: String?) {
        sb.append(a)
        AppLogs.log(level, tag, sb.toString())
    }

    @JvmStatic
    fun logTagged(sb: StringBuilder, a: String?, tag: String?) {
        sb.append(a)
        Logger.debugWithTag(tag, sb.toString())
    }

    /**
     * For example, "items", "[", 2, "]" append "items[2]".
     */
    @JvmStatic
    fun appendIndexed(sb: StringBuilder, a: String?, b: String?, n: Int, c: String?) {
        sb.append(a)
        sb.append(b)
        sb.append(n)
        sb.append(c)
    }

    @JvmStatic
    fun setTextTwo(sb: StringBuilder, a: String?, b: String?, t: TextView) {
        sb.append(a)
        sb.append(b)
        t.setText(sb.toString())
    }

    @JvmStatic
    fun printTwo(sb: StringBuilder, a: String?, b: String?, writer: PrintWriter) {
        sb.append(a)
        sb.append(b)
        writer.println(sb.toString())
    }

    @JvmStatic
    fun appendTriple(sb: StringBuilder, a: String?, b: String?, c: String?) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
    }

    @JvmStatic
    fun appendQuad(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
    }

    /**
     * Adds a snapshot of sb's full text to list; later appends to sb do not change the stored
     * string.
     */
    @JvmStatic
    fun appendToList(sb: StringBuilder, a: String?, b: String?, c: String?, list: MutableList<in String>) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        list += sb.toString()
    }

    @JvmStatic
    fun sendBoolean(sb: StringBuilder, b: Boolean, sender: e, tag: String?) {
        sb.append(b)
        sender.c(tag, sb.toString())
    }

    @JvmStatic
    fun logJsonError(e: JSONException, sb: StringBuilder, tag: String?) {
        sb.append(e.message)
        DebugLogger.e(tag, sb.toString())
    }

    /**
     * Checks b against the element type of a's Type. RenderScript counts elements as compatible
     * when their size and data type match.
     */
    @JvmStatic
    fun isCompatible2(a: Allocation, b: Element): Boolean {
        return a.getType().getElement().isCompatible(b)
    }

    /**
     * Appends the sender id to sb before comparing, so the comparison uses sb's full text. With a
     * non-empty sb the result is false unless me includes the same prefix, and sb keeps the id
     * afterwards.
     */
    @JvmStatic
    fun equalsSender(layout: GiftFrameLayout, sb: StringBuilder, me: String): Boolean {
        sb.append(layout.getGift().getGiftSenderId())
        return me.equals(sb.toString())
    }

    /**
     * Compares id with the user ApplicationBase holds at call time; isSelfUser forwards here.
     * isCurrentUserK reads getUserLoginInfo instead.
     */
    @JvmStatic
    fun isCurrentUser(id: String): Boolean {
        return id.equals(ApplicationBase.getUserInfo().getUserid())
    }

    /**
     * For example, x = 7, y = 2, s = 3, o = 1 gives 5 * 3 + 1 = 16.
     */
    @JvmStatic
    fun inverseScale(x: Float, y: Float, s: Float, o: Float): Float {
        return (x - y) * s + o
    }

    /**
     * Integer division truncates toward zero. For example, n = 2, s = 3, o = 20, d = 4 gives (20 -
     * 6) / 4 = 3. d = 0 throws ArithmeticException.
     */
    @JvmStatic
    fun divideOffset(n: Int, s: Int, o: Int, d: Int): Int {
        return (o - n * s) / d
    }

    @JvmStatic
    fun loadOtherBean(base: ApplicationBase, userName: String): FriendDao {
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userName))
    }

    /**
     * defaultImageOptions and imageOptionsBuilder forward here unchanged.
     */
    @JvmStatic
    fun diskImageOptions(loadingRes: Int, failRes: Int, memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return DisplayImageOptions.Builder()
            .showImageOnLoading(loadingRes)
            .showImageOnFail(failRes)
            .cacheInMemory(memCache)
            .cacheOnDisk(diskCache)
    }

    /**
     * Counts back from the end using a positive off. With 5 items, off = 1 gives index 4 and off =
     * 5 gives index 0; off = 0 is out of range.
     */
    @JvmStatic
    fun <T> itemFromEndMinus(ls: List<T>, off: Int): T {
        return ls[ls.size - off]
    }

    @JvmStatic
    fun appendExceptionMessage(e: kotlin.Exception, sb: StringBuilder): String {
        sb.append(e.message)
        return sb.toString()
    }

    @JvmStatic
    fun concatIntB(c: String?, i: Int): String {
        return c + i
    }

    /**
     * For example, "abcdef", 2, 1 gives substring(1, 4) = "bcd". formatUserIds forwards here.
     */
    @JvmStatic
    fun substringMinus(str: String, offset: Int, begin: Int): String {
        return str.substring(begin, str.length - offset)
    }

    /**
     * Uses a local StringBuffer, so the result is the same as plain concatenation.
     */
    @JvmStatic
    fun concatBuffer(c: String?, i: String?): String {
        val buf = StringBuffer().append(c).append(i)
        return buf.toString()
    }

    @JvmStatic
    fun concat4(a: String?, b: String?, c: String?, d: String?): String {
        return a + b + c + d
    }

    @JvmStatic
    fun appendTwo(sb: StringBuilder, a: String?, b: String?): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendThreeB(sb: StringBuilder, a: String?, b: String?, c: String?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    /**
     * Returns the builder still open for more appends; for example, "x", 1, "y", 2, "" leaves
     * "x1y2".
     */
    @JvmStatic
    fun newBuilderMixed(a: String?, n: Int, b: String?, n2: Int, c: String?): StringBuilder {
        val builder = StringBuilder().append(a).append(n).append(b).append(n2).append(c)
        return builder
    }

    @JvmStatic
    fun newBuilderQuad(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder {
        return StringBuilder().append(a).append(b).append(c).append(d).append(e)
    }

    /**
     * Same guard as requireIntRef; the new ObjectRef's element starts as null.
     */
    @JvmStatic
    fun requireObjectRef(channel: Any?): Ref.ObjectRef<Any?> {
        FileHelper.check(channel)
        return Ref.ObjectRef<Any?>()
    }

    @JvmStatic
    fun logHmsError(e: kotlin.Exception, sb: StringBuilder, tag: String?) {
        sb.append(e.message)
        HMSLog.e(tag, sb.toString())
    }

    @JvmStatic
    fun logInfoInt(v: Any?, arg: Any?, tag: String?) {
        Logger.debugWithTag(tag, "$v$arg")
    }

    @JvmStatic
    fun logInfoString(v: Any?, arg: Any?, tag: String?) {
        Logger.debugWithTag(tag, "$v$arg")
    }

    @JvmStatic
    fun logAppendInt(sb: StringBuilder, arg: Int, tag: String?) {
        sb.append(arg)
        Logger.debugWithTag(tag, sb.toString())
    }

    /**
     * Puts the base URL first, then the four parts, and returns nothing; read sb afterwards to get
     * the URL.
     */
    @JvmStatic
    fun appendFour(sb: StringBuilder, p1: String?, p2: String?, p3: String?, p4: String?) {
        sb.append(ApiClient.getBaseUrl())
        sb.append(p1)
        sb.append(p2)
        sb.append(p3)
        sb.append(p4)
    }

    /**
     * Compares gender with the gender of the user ApplicationBase holds. isMale and matchesGender
     * forward here unchanged.
     */
    @JvmStatic
    fun isCurrentUserGender(gender: String): Boolean {
        return gender.equals(ApplicationBase.getUserInfo().getGender())
    }

    /**
     * The label is built as in readUE and passed to CAVLCReader.readBool; an IOException passes
     * straight through.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readBool(prefix: String, m: Int, suffix: String?, r: CAVLCReader): Boolean {
        return r.readBool("$prefix$m$suffix")
    }

    /**
     * Creates a new Gson on each call. Malformed JSON makes fromJson throw JsonSyntaxException,
     * and a null json returns null.
     */
    @JvmStatic
    fun <T> gsonParse(json: String?, clazz: Class<T>?): T? {
        return Gson().fromJson(json, clazz)
    }

    /**
     * For example, x = 5, y = 1, s = 2, o = 10 gives 10 - 8 = 2.
     */
    @JvmStatic
    fun subtractFromScale(x: Float, y: Float, s: Float, o: Float): Float {
        return o - (x - y) * s
    }

    @JvmStatic
    fun loadOtherInfo(base: ApplicationBase, userName: String): UserLoginDao {
        return UserLoginDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userName))
    }

    /**
     * Class.toString adds a "class " or "interface " prefix; for example, "path: " plus
     * String::class.java gives "path: class java.lang.String".
     */
    @JvmStatic
    fun concatClass(path: String?, clazz: Class<*>?): String {
        return path + clazz
    }

    @JvmStatic
    fun concatStrings(a: String?, b: String?): String {
        return a + b
    }

    @JvmStatic
    fun concat3(a: String?, b: String?, c: String?): String {
        return a + b + c
    }

    /**
     * Keeps insertion order, key1 then key2. If the two keys are equal, the map ends with one
     * entry holding value2.
     */
    @JvmStatic
    fun linkedMapOf(key1: String?, value1: String?, key2: String?, value2: String?): LinkedHashMap<String?, String?> {
        val m = LinkedHashMap<String?, String?>()
        m[key1] = value1
        m[key2] = value2
        return m
    }

    @JvmStatic
    fun appendIntStr(sb: StringBuilder, n: Int, suffix: String?): String {
        sb.append(n).append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendPrefixedTwo(sb: StringBuilder, a: String?, b: String?): String {
        sb.append(ApiClient.getBaseUrl())
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendFourC(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        return sb.toString()
    }

    @JvmStatic
    fun isCurrentUserK(id: String): Boolean {
        return id.equals(ApplicationBase.getUserLoginInfo().getUserid())
    }

    @JvmStatic
    fun logHmsInfo(v: String?, arg: Int, tag: String?) {
        HMSLog.i(tag, v + arg)
    }

    /**
     * s = 0 gives Infinity or NaN instead of throwing, as float division does.
     */
    @JvmStatic
    fun divideScale(x: Float, y: Float, s: Float, o: Float): Float {
        return (x - y) / s + o
    }

    @JvmStatic
    fun newBuilderConcat(c: String, i: String?): StringBuilder {
        return StringBuilder(c).append(i)
    }

    @JvmStatic
    fun newBuilderThree(a: String?, b: String?, c: String?): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    /**
     * sb still holds a and b after the call.
     */
    @JvmStatic
    fun appendReturnNew(sb: StringBuilder, a: String?, b: String?): StringBuilder {
        // The built text is discarded; callers get a fresh builder
        sb.append(a)
        sb.append(b).toString()
        return StringBuilder()
    }

    @JvmStatic
    fun traceInt(v: String?, arg: Int, tag: String?) {
        Trace.i(tag, v + arg)
    }

    /**
     * A missing path gives false. A relative path resolves against the process working directory.
     */
    @JvmStatic
    fun fileExists(path: String): Boolean {
        return File(path).exists()
    }

    /**
     * For example, 2, 3, 4, 5 gives 6 + 4 + 5 = 15.
     */
    @JvmStatic
    fun multiplyAdd(x: Float, y: Float, s: Float, o: Float): Float {
        return x * y + s + o
    }

    @JvmStatic
    fun concatThree(a: String?, b: Int, c: String?): String {
        return a + b + c
    }

    @JvmStatic
    fun newBuilderTwo(a: String?, b: String?): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    /**
     * For example, x = 2, y = 3, s = 10, o = 0.5 gives (10 - 6) * 0.5 = 2.
     */
    @JvmStatic
    fun mulSubtract(x: Float, y: Float, s: Float, o: Float): Float {
        return (s - x * y) * o
    }

    @JvmStatic
    fun newStringBuffer(c: String?): StringBuffer {
        return StringBuffer().append(c)
    }

    @JvmStatic
    fun newBuilderFromParts(a: String?, n: Int, b: String?): StringBuilder {
        return StringBuilder().append(a).append(n).append(b)
    }

    @JvmStatic
    fun <V> hashOf(key: String?, value: V): HashMap<String?, V> {
        val m = HashMap<String?, V>()
        m[key] = value
        return m
    }

    /**
     * Uses the same numerator as mulSubtract but divides by o, so o = 0 yields Infinity or NaN.
     */
    @JvmStatic
    fun divideSubtract(x: Float, y: Float, s: Float, o: Float): Float {
        return (s - x * y) / o
    }

    @JvmStatic
    fun newBuilderOne(a: String?): StringBuilder {
        return StringBuilder().append(a)
    }

    /**
     * For example, 2, 3, 4, 5 gives 24 + 5 = 29.
     */
    @JvmStatic
    fun multiplyAddFinal(x: Float, y: Float, s: Float, o: Float): Float {
        return x * y * s + o
    }

    /**
     * Any? values are appended in their string form, with null as "null".
     */
    @JvmStatic
    fun appendAll(sb: StringBuilder, a: Any?, b: Any?): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendAll(sb: StringBuilder, a: Any?, b: Any?, c: Any?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, a: Any?, b: Any?): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendAndLog(sb: StringBuilder, a: Any?, tag: String?) {
        sb.append(a)
        Logger.debugWithTag(tag, sb.toString())
    }

    @JvmStatic
    fun appendAndLog(sb: StringBuilder, a: Any?, level: Int, tag: String?) {
        sb.append(a)
        AppLogs.log(level, tag, sb.toString())
    }

    @JvmStatic
    fun appendAndSetText(sb: StringBuilder, a: Any?, t: TextView) {
        sb.append(a)
        t.setText(sb.toString())
    }

    @JvmStatic
    fun appendCharChar(sb: StringBuilder, a: Any?, c1: Char, c2: Char): String {
        sb.append(a)
        sb.append(c1)
        sb.append(c2)
        return sb.toString()
    }

    @JvmStatic
    fun appendNewLine(sb: StringBuilder, a: String?, b: String?): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendOneS(sb: StringBuilder, suffix: String?): String {
        // The server domain goes between the service prefix already in sb and the path.
        sb.append(ApiClient.getBaseUrl())
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * Forwards to appendOneS, as buildUrl does, so both give the same text.
     */
    @JvmStatic
    fun appendString(sb: StringBuilder, suffix: String?): String {
        return appendOneS(sb, suffix)
    }

    @JvmStatic
    fun buildUrl(sb: StringBuilder, suffix: String?): String {
        return appendOneS(sb, suffix)
    }

    @JvmStatic
    fun appendParts(sb: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        return sb.toString()
    }

    /**
     * Forwards to appendParts.
     */
    @JvmStatic
    fun appendQuadToString(sb: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?): String {
        return appendParts(sb, a, b, c, d)
    }

    @JvmStatic
    fun appendToString(sb: StringBuilder, a: Any?, b: Any?): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun buildString(sb: StringBuilder, a: Any?, b: Any?): String {
        return appendToString(sb, a, b)
    }

    /**
     * The String-first concat overloads start from an empty builder. The StringBuilder-first
     * overloads append to the caller's builder, which keeps the text.
     */
    @JvmStatic
    fun concat(a: String?, b: Any?): String {
        return StringBuilder().append(a).append(b).toString()
    }

    @JvmStatic
    fun concat(sb: StringBuilder, a: Any?, b: Any?): String {
        return appendToString(sb, a, b)
    }

    @JvmStatic
    fun concat(a: String?, b: Any?, c: String?): String {
        return StringBuilder().append(a).append(b).append(c).toString()
    }

    @JvmStatic
    fun concat(sb: StringBuilder, a: Any?, b: Any?, c: Any?): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun concatBuilder(a: String?, b: Any?): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    /**
     * builderOfParts forwards here.
     */
    @JvmStatic
    fun buildFive(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder {
        return StringBuilder().append(a).append(b).append(c).append(d).append(e)
    }

    @JvmStatic
    fun builderOfParts(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder {
        return buildFive(a, b, c, d, e)
    }

    /**
     * builderOf, newBuilder, newStringBuilder, messageBuilder, startBuilder and startMessage each
     * return a new builder holding a's text.
     */
    @JvmStatic
    fun builderOf(a: Any?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun newBuilder(a: Any?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun newStringBuilder(a: Any?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun messageBuilder(a: Any?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun startBuilder(a: Any?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun startMessage(a: Any?): StringBuilder {
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun applyDefaultOptions(b: DisplayImageOptions.Builder): DisplayImageOptions.Builder {
        // EXIF orientation is honoured and the view is cleared before each load.
        return b.considerExifParams(true).resetViewBeforeLoading(true)
    }

    /**
     * This and the option helpers after it forward unchanged, so changing a target such as
     * withBitmapOptions changes them too.
     */
    @JvmStatic
    fun applyImageOptions(b: DisplayImageOptions.Builder, config: Bitmap.Config, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder {
        return withBitmapOptions(b, config, loadingRes, failRes, cacheInMemory)
    }

    @JvmStatic
    fun applyRoundedDisplayer(b: DisplayImageOptions.Builder, displayer: RoundedBitmapDisplayer, loadingRes: Int, failRes: Int, memCache: Boolean): DisplayImageOptions.Builder {
        return withRoundedDisplay(b, displayer, loadingRes, failRes, memCache)
    }

    @JvmStatic
    fun configureBuilder(b: DisplayImageOptions.Builder, config: Bitmap.Config, memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return withBitmapCache(b, config, memCache, diskCache)
    }

    @JvmStatic
    fun defaultImageOptions(loadingRes: Int, failRes: Int, memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return diskImageOptions(loadingRes, failRes, memCache, diskCache)
    }

    @JvmStatic
    fun imageOptionsBuilder(loadingRes: Int, failRes: Int, memCache: Boolean, diskCache: Boolean): DisplayImageOptions.Builder {
        return diskImageOptions(loadingRes, failRes, memCache, diskCache)
    }

    @JvmStatic
    fun optionsBuilder(b: DisplayImageOptions.Builder): DisplayImageOptions.Builder {
        return withDisplayer(b)
    }

    /**
     * Identical to formatDate.
     */
    @JvmStatic
    fun formatTime(ts: Long, p: SimpleDateFormat): String {
        return p.format(Date(ts))
    }

    @JvmStatic
    fun formatUserIds(str: String, offset: Int, begin: Int): String {
        // Drops begin characters at the front and offset at the end, e.g. "[12, 34]" with 1, 1
        // gives "12, 34".
        return substringMinus(str, offset, begin)
    }

    @JvmStatic
    fun getUserLoginDao(base: ApplicationBase, userName: String): UserLoginDao {
        return loadOtherInfo(base, userName)
    }

    /**
     * Always the negation of isNotEmpty from app.util.CollectionUtils, which is not the
     * CollectionUtils imported at the top.
     */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean {
        return !app.util.CollectionUtils.isNotEmpty(value)
    }

    @JvmStatic
    fun isNotEmpty(value: Any?): Boolean {
        return app.util.CollectionUtils.isNotEmpty(value)
    }

    @JvmStatic
    fun isMale(gender: String): Boolean {
        return isCurrentUserGender(gender)
    }

    @JvmStatic
    fun matchesGender(gender: String): Boolean {
        return isCurrentUserGender(gender)
    }

    @JvmStatic
    fun isSelfUser(id: String): Boolean {
        return isCurrentUser(id)
    }

    @JvmStatic
    fun logAppendString(sb: StringBuilder, a: Any?, tag: String?) {
        sb.append(a)
        Logger.debugWithTag(tag, sb.toString())
    }

    @JvmStatic
    fun logBuilderInt(sb: StringBuilder, a: Any?, tag: String?) {
        sb.append(a)
        Logger.debugWithTag(tag, sb.toString())
    }

    @JvmStatic
    fun logConcat(v: Any?, a: Any?, level: Int, tag: String?) {
        AppLogs.log(level, tag, "$v$a")
    }

    @JvmStatic
    fun logError(msg: String?) {
        AppLogs.logError(msg)
    }

    @JvmStatic
    fun logException(e: kotlin.Exception, sb: StringBuilder, tag: String?) {
        sb.append(e.message)
        AppLogs.log(Log.ERROR, tag, sb.toString())
    }

    /**
     * logGiftResponse, logMessagePrice, logReceiver and logTaggedLevel behave the same: they
     * append a and log sb's full text at the given level.
     */
    @JvmStatic
    fun logGiftResponse(sb: StringBuilder, a: Any?, level: Int, tag: String?) {
        sb.append(a)
        AppLogs.log(level, tag, sb.toString())
    }

    @JvmStatic
    fun logMessagePrice(sb: StringBuilder, a: Any?, level: Int, tag: String?) {
        sb.append(a)
        AppLogs.log(level, tag, sb.toString())
    }

    @JvmStatic
    fun logReceiver(sb: StringBuilder, a: Any?, level: Int, tag: String?) {
        sb.append(a)
        AppLogs.log(level, tag, sb.toString())
    }

    @JvmStatic
    fun logTaggedLevel(sb: StringBuilder, a: Any?, level: Int, tag: String?) {
        sb.append(a)
        AppLogs.log(level, tag, sb.toString())
    }

    @JvmStatic
    fun navigate(path: String?, key: String?, value: String?) {
        navigateTo(path, key, value)
    }

    @JvmStatic
    fun putPreference(sb: StringBuilder, helper: PreferenceHelper, value: String?) {
        sendToChannel(sb, helper, value)
    }

    /**
     * Forwards to setTextColorRes.
     */
    @JvmStatic
    fun setTextColor(ctx: Context, colorRes: Int, t: TextView) {
        setTextColorRes(ctx, colorRes, t)
    }
}
