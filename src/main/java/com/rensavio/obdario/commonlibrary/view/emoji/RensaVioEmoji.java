/*
 * An Emoji whose image comes from a drawable resource. getDrawable decodes the resource once and
 * keeps the bitmap in a static LRU cache keyed by resource id and code-point string, shared by
 * every instance. destroy also acts on that shared state, under LOCK: it empties the cache and
 * recycles any bitmap still held by the soft references in STRIP_REFS.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.b.EmojiKey;
import com.vanniktech.emoji.emoji.Emoji;

import java.lang.ref.SoftReference;

public class RensaVioEmoji extends Emoji {

  private static final Object LOCK = new Object();
  private static final int CACHE_SIZE = 100;
  private static final int NUM_STRIPS = 56;

  private static final SoftReference[] STRIP_REFS = new SoftReference[NUM_STRIPS];
  /**
   * With no sizeOf override, LruCache counts entries, so it holds at most 100 bitmaps.
   */
  private static final LruCache<EmojiKey, Bitmap> BITMAP_CACHE = new LruCache(CACHE_SIZE);

  static {
    for (int i = 0; i < NUM_STRIPS; i++) {
      STRIP_REFS[i] = new SoftReference(null);
    }
  }

  private final int resId;
  private final String codePoint;

  public RensaVioEmoji(int codePoint, int resId, boolean importance) {
    super(codePoint, -1, importance);
    this.resId = resId;
    // The single-int constructor stores the number's decimal digits, while the array constructor
    // stores the characters themselves, so the two forms build different cache keys.
    this.codePoint = String.valueOf(codePoint);
  }

  public RensaVioEmoji(@NonNull int[] codePoints, int resId, boolean importance) {
    super(codePoints, -1, importance);
    this.resId = resId;
    this.codePoint = new String(codePoints, 0, codePoints.length);
  }

  @Override
  public void destroy() {
    synchronized (LOCK) {
      BITMAP_CACHE.evictAll();
      for (int i = 0; i < NUM_STRIPS; i++) {
        Bitmap bitmap = (Bitmap) STRIP_REFS[i].get();
        if (bitmap != null) {
          bitmap.recycle();
          STRIP_REFS[i].clear();
        }
      }
    }
  }

  @NonNull
  @Override public Drawable getDrawable(Context context) {
    final EmojiKey emojiKey = new EmojiKey(resId, codePoint);
    Bitmap bitmap = BITMAP_CACHE.get(emojiKey);
    if (bitmap != null) {
      return new BitmapDrawable(context.getResources(), bitmap);
    }
    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    BITMAP_CACHE.put(emojiKey, bitmap);

    return new BitmapDrawable(context.getResources(), bitmap);
  }

}
