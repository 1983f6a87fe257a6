/*
 * One class serves as many small adapters, and the int kind set by each constructor decides which
 * one an instance is. The wrapped object sits in target, and most instance methods cast it to the
 * type their role expects. Calling a method meant for another kind therefore fails with a
 * ClassCastException. The roles cover these areas: a start-ordered list of timed subtitle cues, a
 * composite over child SequenceLoader objects, and typeface creation with weight and style
 * matching. The rest are a media metadata Bundle with per-key type checks, menu and popup
 * callbacks, content info and window insets wrappers, audio attributes, and audio sink error
 * forwarding.
 */
package android.support.v4.media;

import accessibility.ViewCommand;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.media.session.ContentInfoBase;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import audio.AudioDecoderRenderer;
import audio.AudioEventRunnable;
import audio.CodecAudioRenderer;
import audio.SinkListener;

import collect.ArrayFrozenList;
import collect.FrozenList;
import collect.FrozenListIterator;

import collection.KeyTypeMap;

import collections.ListUtils;

import com.bumptech.glide.Checks;
import com.bumptech.glide.FileUtil;

import common.AudioAttrs;
import common.CapturePolicyApi29;
import common.SpatializationApi32;

import coordinator.ChildLayoutParams;

import core.ObjectUtil;

import emoji.EmojiHelper;

import fragment.FragmentHost;
import fragment.FragmentHostCallbacks;
import fragment.FragmentManagerImpl;

import inputmethod.ContentInfoApi25;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import menu.CascadingPopup;
import menu.HoverOpenRunnable;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.NestedMenu;
import menu.OptionsMenu;
import menu.PopupMenuInfo;
import menu.PresenterCallback;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;
import org.miriren.gramophone.ui.fragments.ViewPagerFragment;

import playback.LoadingState;
import playback.PlaybackComponent;

import provider.ProviderFontInfo;

import res.FontFamilyEntry;
import res.FontFileEntry;

import runtime.KotlinIntrinsics;

import screens.SearchFragment;
import screens.SearchMenuListener;

import source.SequenceLoader;

import subtitle.TimedCues;

import text.CuesResolver;

import typeface.StyleExtractor;
import typeface.TypefaceHelper;

import util.Logger;
import util.Platform;

import view.ContentInfoSource;
import view.InsetsBuilderApi20;
import view.InsetsBuilderApi29;
import view.InsetsBuilderApi30;
import view.InsetsCompat;
import view.InsetsControllerApi30;
import view.InsetsControllerLegacy;
import view.InsetsImpl;
import view.InsetsListener;
import view.ViewApi21;
import view.ViewSupport;

import widget.MenuHoverListener;
import widget.MenuItemClickListener;
import widget.MenuPresenterImpl;
import widget.PopupItemClickListener;
import widget.PopupMenuHolder;
import widget.ToolbarItemClickListener;
import widget.ToolbarMenuClickListener;
import widget.TransitionHelper;

/**
 * Implements several small callbacks and helpers in one class; {@link #kind} selects which one an instance acts as.
 */
public class DispatchHolder implements MenuHoverListener, PresenterCallback, MenuCallback, TransitionHelper, InsetsListener, ContentInfoSource, ViewCommand, SinkListener, SequenceLoader, CuesResolver {
   /**
    * Only onMenuModeChange, onMenuItemSelected, reportAudioSinkError and toString branch on this
    * value. Every other method relies on target already holding the matching type.
    */
   public int kind;
   /**
    * Final and assigned exactly once by whichever constructor runs. Its runtime type is what makes
    * a given method usable on this instance.
    */
   public final Object target;

   /**
    * Each kind gets its own target: 1 gets an ArrayDeque, 11 a ConcurrentHashMap (the typeface
    * family map), 16 an insets builder, and 29 an ArrayList (the cue list). Any other kind gets a
    * Bundle, the target that the put methods write into.
    */
   public DispatchHolder(int kind) {
      this.kind = kind;
      if (kind != 1) {
         if (kind != 11) {
            if (kind != 16) {
               if (kind != 29) {
                  this.target = new Bundle();
               } else {
                  this.target = new ArrayList();
               }

            } else {
               // Picks the insets builder by SDK level: 30 and up, then 29, then the API 20
               // builder for everything older.
               int sdk = Build.VERSION.SDK_INT;
               if (sdk >= 30) {
                  this.target = new InsetsBuilderApi30();
               } else if (sdk >= 29) {
                  this.target = new InsetsBuilderApi29();
               } else {
                  this.target = new InsetsBuilderApi20();
               }
            }
         } else {
            this.target = new ConcurrentHashMap();
         }
      } else {
         this.target = new ArrayDeque();
      }
   }

   /**
    * Bit 0 of style asks for bold (target weight 700, else 400) and bit 1 asks for italic. Each
    * candidate scores twice its weight distance, plus 1 if its italic flag differs, and the lowest
    * score wins. An empty array returns null. For example, with style 3 a candidate of weight 700
    * that is not italic scores 1, while weight 600 italic scores 200, so the first is chosen.
    */
   public static Object selectBestMatch(Object[] candidates, int style, StyleExtractor extractor) {
      int targetWeight;
      if ((style & 1) == 0) {
         targetWeight = 400;
      } else {
         targetWeight = 700;
      }

      boolean italic;
      if ((style & 2) != 0) {
         italic = true;
      } else {
         italic = false;
      }

      int count = candidates.length;
      Object best = null;
      int bestScore = Integer.MAX_VALUE;

      for(int index = 0; index < count; ++index) {
         Object candidate = candidates[index];
         // A non-zero extractor kind means candidates are FontFileEntry objects. Zero means they
         // are ProviderFontInfo objects.
         int extractorKind = extractor.kind;
         int score;
         if (extractorKind != 0) {
            score = ((FontFileEntry)candidate).weight;
         } else {
            score = ((ProviderFontInfo)candidate).weight;
         }

         // Doubling the distance makes any weight difference (at least 2 after doubling) outrank
         // the italic penalty of 1. The penalty therefore only breaks ties between equally close
         // weights.
         score = Math.abs(score - targetWeight) * 2;
         boolean candidateItalic;
         if (extractorKind != 0) {
            candidateItalic = ((FontFileEntry)candidate).italic;
         } else {
            candidateItalic = ((ProviderFontInfo)candidate).italic;
         }

         if (candidateItalic != italic) {
            score += 1;
         }

         // The strict comparison keeps the earlier candidate when two scores tie.
         if (best == null || bestScore > score) {
            bestScore = score;
            best = candidate;
         }
      }

      return best;
   }

   @Override
   public final long getMinChildPosition() {
      // Takes the minimum over children, skipping any child that reports Long.MIN_VALUE. For
      // example, children at 5000, MIN_VALUE and 3000 give 3000. If no child has a value, or the
      // array is empty, the result is Long.MIN_VALUE rather than Long.MAX_VALUE.
      long minPosition = Long.MAX_VALUE;
      SequenceLoader[] children = (SequenceLoader[])this.target;
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         long position = children[index].getMinChildPosition();
         if (position != Long.MIN_VALUE) {
            minPosition = Math.min(minPosition, position);
         }
      }

      if (minPosition == Long.MAX_VALUE) {
         minPosition = Long.MIN_VALUE;
      }

      return minPosition;
   }

   @Override
   public void onSetValue(int index, float value) {
   }

   @Override
   public final void onMenuModeChange(OptionsMenu menu) {
      // Only kind 6 forwards the mode change, and only to the ActionMenuView's builder callback
      // when one is set. Every other kind ignores it.
      switch(this.kind) {
      case 6:
         MenuCallback callback = ((ActionMenuView)this.target).mMenuBuilderCallback;
         if (callback != null) {
            callback.onMenuModeChange(menu);
         }
      default:
      }
   }

   @Override
   public final void seekChildren(long positionUs) {
      // Every child receives the same position, in array order.
      SequenceLoader[] children = (SequenceLoader[])this.target;
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         children[index].seekChildren(positionUs);
      }

   }

   @Override
   public final void discardCuesBeforeTimeUs(long positionUs) {
      // The returned index is the first entry starting strictly after positionUs. Clearing the
      // prefix therefore drops every entry whose start is at or before positionUs. For example,
      // with starts 0, 1000 and 2000 and a position of 1500, the first two entries are removed.
      int index = this.getIndexOfCuesStartingAfter(positionUs);
      if (index > 0) {
         ((ArrayList)this.target).subList(0, index).clear();
      }

   }

   /**
    * Picks the closest FontFileEntry of the family for the style and returns null if the family
    * has no entries. It then builds the typeface through TypefaceHelper.impl and caches it under
    * the resource uid key. Last, it records the family in the kind 11 map.
    */
   public Typeface createTypefaceFromCache(Context context, FontFamilyEntry family, Resources resources, int style) {
      StyleExtractor extractor = new StyleExtractor(1);
      FontFileEntry entry = (FontFileEntry)selectBestMatch(family.entries, style, extractor);
      if (entry == null) {
         return null;
      }

      int resourceId = entry.resourceId;
      String fileName = entry.fileName;
      Typeface typeface = TypefaceHelper.impl.createTypefaceFromResource(context, resources, resourceId, fileName, style);
      if (typeface != null) {
         String key = TypefaceHelper.createResourceUid(resources, resourceId, fileName, 0, style);
         TypefaceHelper.cache.put(key, typeface);
      }

      // The native handle of the typeface is the key under which the family is remembered.
      long nativeInstance;
      if (typeface != null) {
         try {
            Field field = Typeface.class.getDeclaredField("native_instance");
            field.setAccessible(true);
            nativeInstance = ((Number)field.get(typeface)).longValue();
         } catch (NoSuchFieldException | IllegalAccessException e) {
            nativeInstance = 0L;
         }
      } else {
         nativeInstance = 0L;
      }

      // Zero covers both a null typeface and a failed reflective read. In either case the family
      // is not recorded, but the typeface, possibly null, is still returned.
      if (nativeInstance != 0L) {
         ((ConcurrentHashMap)this.target).put(nativeInstance, family);
      }

      return typeface;
   }

   /**
    * An empty font array returns null at once. Otherwise the best font for the style is opened
    * through the content resolver and turned into a typeface via a temp file. An IOException
    * yields null, and the stream is closed on every path.
    */
   public Typeface createTypefaceFromUri(Context context, ProviderFontInfo[] fonts, int style) {
      InputStream stream = null;
      if (fonts.length < 1) {
         return null;
      }

      ProviderFontInfo font = this.findBestFont(style, fonts);
      try {
         stream = context.getContentResolver().openInputStream(font.uri);
         return this.createTypefaceFromStream(context, stream);
      } catch (IOException e) {
         return null;
      } finally {
         FileUtil.closeQuietly(stream);
      }
   }

   /**
    * Typeface.createFromFile needs a path, so the stream is first copied into a temp file. It
    * returns null if no temp file can be had, the copy fails, or creation throws a
    * RuntimeException. The file is deleted in every case, after the typeface has been built from
    * it.
    */
   public Typeface createTypefaceFromStream(Context context, InputStream stream) {
      File file = FileUtil.getTempFile(context);
      if (file == null) {
         return null;
      }

      try {
         if (!FileUtil.copyToFile(file, stream)) {
            return null;
         }

         return Typeface.createFromFile(file.getPath());
      } catch (RuntimeException e) {
         return null;
      } finally {
         file.delete();
      }
   }

   /**
    * Works like createTypefaceFromStream, except the bytes are copied from the resource id into
    * the temp file.
    */
   public Typeface createTypefaceFromResource(Context context, Resources resources, int resourceId, String path, int style) {
      File file = FileUtil.getTempFile(context);
      if (file == null) {
         return null;
      }

      try {
         if (!FileUtil.copyResourceToFile(file, resources, resourceId)) {
            return null;
         }

         return Typeface.createFromFile(file.getPath());
      } catch (RuntimeException e) {
         return null;
      } finally {
         file.delete();
      }
   }

   public ProviderFontInfo findBestFont(int style, ProviderFontInfo[] fonts) {
      // Extractor kind 0 makes selectBestMatch read the candidates as ProviderFontInfo.
      return (ProviderFontInfo)selectBestMatch(fonts, style, new StyleExtractor(0));
   }

   /**
    * A linear scan over the list, which addCues keeps sorted by start time. An entry starting
    * exactly at positionUs does not count as after. For example, starts 0, 1000 and 2000 with
    * position 1000 give 2, and a position past every start gives the list size.
    */
   public final int getIndexOfCuesStartingAfter(long positionUs) {
      for(int index = 0; index < ((ArrayList)this.target).size(); ++index) {
         if (positionUs < ((TimedCues)((ArrayList)this.target).get(index)).startTimeUs) {
            return index;
         }
      }

      return ((ArrayList)this.target).size();
   }

   public final FragmentManagerImpl getSupportFragmentManager() {
      return ((FragmentHostCallbacks)this.target).fragmentManager;
   }

   public final void noteStateNotSaved() {
      ((FragmentHostCallbacks)this.target).fragmentManager.noteStateNotSaved();
   }

   /**
    * Kind 26 reads target as an AudioDecoderRenderer, and every other kind reads it as a
    * CodecAudioRenderer (the two constructors below use 26 and 27). Both paths log the error and
    * post an AudioEventRunnable on the dispatcher's handler. When the dispatcher has no handler,
    * the error is only logged.
    */
   public final void reportAudioSinkError(Exception error) {
      switch(this.kind) {
      case 26:
         Logger.e("Audio sink error", error);
         AudioEventDispatcher dispatcher = ((AudioDecoderRenderer)this.target).eventDispatcher;
         Handler handler = (Handler)dispatcher.handler;
         if (handler != null) {
            handler.post(new AudioEventRunnable(dispatcher, error, 1));
         }
         break;
      default:
         Logger.e("Audio sink error", error);
         dispatcher = ((CodecAudioRenderer)this.target).eventDispatcher;
         handler = (Handler)dispatcher.handler;
         if (handler != null) {
            handler.post(new AudioEventRunnable(dispatcher, error, 1));
         }
      }

   }

   /**
    * Keys listed in METADATA_KEYS_TYPE must be registered with type 2 to take a Bitmap, or an
    * IllegalArgumentException is thrown. Unlisted keys are accepted as they are. The other put
    * methods follow the same rule with their own type codes.
    */
   public final void putBitmap(String key, Bitmap value) {
      KeyTypeMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
      if (keyTypes.containsKey(key) && (Integer)keyTypes.getOrDefault(key, (Integer)null) != 2) {
         throw new IllegalArgumentException(TextUtil.concat("The ", key, " key cannot be used to put a Bitmap"));
      } else {
         ((Bundle)this.target).putParcelable(key, value);
      }
   }

   public final void putLong(String key, long value) {
      KeyTypeMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
      if (keyTypes.containsKey(key) && (Integer)keyTypes.getOrDefault(key, (Integer)null) != 0) {
         throw new IllegalArgumentException(TextUtil.concat("The ", key, " key cannot be used to put a long"));
      } else {
         ((Bundle)this.target).putLong(key, value);
      }
   }

   /**
    * Key type 3 is required. The framework rating object is built once and cached in
    * rating.mRatingObj, so later puts of the same rating reuse it.
    */
   public final void putRating(String key, RatingCompat rating) {
      KeyTypeMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
      boolean known = keyTypes.containsKey(key);
      Object ratingObject = null;
      if (known && (Integer)keyTypes.getOrDefault(key, (Integer)null) != 3) {
         throw new IllegalArgumentException(TextUtil.concat("The ", key, " key cannot be used to put a Rating"));
      } else {
         Bundle bundle = (Bundle)this.target;
         if (rating.mRatingObj == null) {
            boolean rated = rating.isRated();
            int ratingStyle = rating.mRatingStyle;
            if (rated) {
               float value = rating.mRatingValue;
               // Style 1 becomes a heart that is on only for value 1.0, and style 2 becomes a
               // thumb that is up only for value 1.0. Styles 3 to 5 become star ratings, and style
               // 6 becomes a percentage.
               switch(ratingStyle) {
               case 1:
                  rating.mRatingObj = RatingApi.newHeartRating(ratingStyle == 1 ? value == 1.0F : false);
                  ratingObject = rating.mRatingObj;
                  break;
               case 2:
                  rating.mRatingObj = RatingApi.newThumbRating(ratingStyle == 2 ? value == 1.0F : false);
                  ratingObject = rating.mRatingObj;
                  break;
               case 3:
               case 4:
               case 5:
                  rating.mRatingObj = RatingApi.newStarRating(ratingStyle, rating.getStarRating());
                  ratingObject = rating.mRatingObj;
                  break;
               case 6:
                  rating.mRatingObj = RatingApi.newPercentageRating(ratingStyle != 6 || !rating.isRated() ? -1.0F : value);
                  ratingObject = rating.mRatingObj;
                  break;
               default:
                  break;
               }
            } else {
               // An unrated rating becomes a framework unrated object that keeps its style.
               rating.mRatingObj = RatingApi.newUnratedRating(ratingStyle);
               ratingObject = rating.mRatingObj;
            }
         } else {
            ratingObject = rating.mRatingObj;
         }

         bundle.putParcelable(key, (Parcelable)ratingObject);
      }
   }

   /**
    * Shares type code 1 with putText, and the String is stored as a CharSequence.
    */
   public final void putString(String key, String value) {
      KeyTypeMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
      if (keyTypes.containsKey(key) && (Integer)keyTypes.getOrDefault(key, (Integer)null) != 1) {
         throw new IllegalArgumentException(TextUtil.concat("The ", key, " key cannot be used to put a String"));
      } else {
         ((Bundle)this.target).putCharSequence(key, (CharSequence)value);
      }
   }

   public final void putText(String key, CharSequence value) {
      KeyTypeMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
      if (keyTypes.containsKey(key) && (Integer)keyTypes.getOrDefault(key, (Integer)null) != 1) {
         throw new IllegalArgumentException(TextUtil.concat("The ", key, " key cannot be used to put a CharSequence"));
      } else {
         ((Bundle)this.target).putCharSequence(key, value);
      }
   }

   // -9223372036854775807L marks an unset time.
   @Override
   public final boolean addCues(TimedCues cues, long positionUs) {
      // Fails the argument check if the start is unset. The cues start out counted as active when
      // positionUs lies in [start, end), where an unset end means open-ended.
      long startTimeUs = cues.startTimeUs;
      Checks.checkArgument(startTimeUs != -9223372036854775807L);
      boolean active;
      if (startTimeUs <= positionUs && (cues.endTimeUs == -9223372036854775807L || positionUs < cues.endTimeUs)) {
         active = true;
      } else {
         active = false;
      }

      // Walks from the end to find the last entry whose start is at or before the new start, and
      // inserts after it. This keeps the list sorted by start and puts equal starts after existing
      // ones.
      for(int index = ((ArrayList)this.target).size() - 1; index >= 0; --index) {
         if (startTimeUs >= ((TimedCues)((ArrayList)this.target).get(index)).startTimeUs) {
            ((ArrayList)this.target).add(index + 1, cues);
            return active;
         }

         boolean startsBefore;
         if (((TimedCues)((ArrayList)this.target).get(index)).startTimeUs <= positionUs) {
            startsBefore = true;
         } else {
            startsBefore = false;
         }

         // Each later-starting entry passed over that has already begun by positionUs overrides
         // the new cues, so active turns false. For example, with starts 0 and 2000, adding a
         // start of 1000 at position 2500 passes over 2000 (at or before 2500), so it inserts at
         // index 1 and returns false.
         active &= startsBefore ^ true;
      }

      ((ArrayList)this.target).add(0, cues);
      return active;
   }

   @Override
   public final void onCloseMenu(OptionsMenu menu, boolean allMenusAreClosing) {
      // Closing a submenu also closes its root menu before the presenter's callback is told.
      if (menu instanceof NestedMenu) {
         menu.getRootMenu().close(false);
      }

      PresenterCallback callback = ((MenuPresenterImpl)this.target).callback;
      if (callback != null) {
         callback.onCloseMenu(menu, allMenusAreClosing);
      }

   }

   @Override
   public final boolean hasChildren() {
      SequenceLoader[] children = (SequenceLoader[])this.target;
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         if (children[index].hasChildren()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final void clear() {
      ((ArrayList)this.target).clear();
   }

   @Override
   public final int getFlags() {
      return ((ContentInfo)this.target).getFlags();
   }

   @Override
   public final FrozenList getCuesAtTimeUs(long positionUs) {
      int index = this.getIndexOfCuesStartingAfter(positionUs);
      if (index == 0) {
         FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
         return ArrayFrozenList.EMPTY;
      } else {
         TimedCues cues = (TimedCues)((ArrayList)this.target).get(index - 1);
         if (cues.endTimeUs != -9223372036854775807L && positionUs >= cues.endTimeUs) {
            FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
            return ArrayFrozenList.EMPTY;
         } else {
            return cues.cues;
         }
      }
   }

   @Override
   public final ClipData getClip() {
      return ((ContentInfo)this.target).getClip();
   }

   @Override
   public final boolean perform(View view) {
      ((DrawerLayout)this.target).getClass();
      // A drawer is closed only when it is open and not locked open; true means it was
      // closed.
      if (DrawerLayout.isDrawerOpen(view) && ((DrawerLayout)this.target).getDrawerLockMode(view) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
         ((DrawerLayout)this.target).closeDrawer(view, true);
         return true;
      }

      return false;
   }

   @Override
   public final boolean onOpenSubMenu(OptionsMenu menu) {
      Object presenter = this.target;
      if (menu == ((MenuPresenterImpl)presenter).menu) {
         return false;
      } else {
         ((MenuPresenterImpl)presenter).openSubMenuId = ((NestedMenu)menu).item.id;
         PresenterCallback callback = ((MenuPresenterImpl)presenter).callback;
         boolean handled;
         if (callback != null) {
            handled = callback.onOpenSubMenu(menu);
         } else {
            handled = false;
         }

         return handled;
      }
   }

   @Override
   public final boolean onMenuItemSelected(OptionsMenu menu, MenuItem item) {
      int kind = this.kind;
      boolean handled = false;
      switch(kind) {
      case 6:
         MenuItemClickListener listener = ((ActionMenuView)this.target).mOnMenuItemClickListener;
         if (listener != null) {
            Toolbar toolbar = ((ToolbarMenuClickListener)listener).toolbar;
            // If the toolbar's menu host helper takes the item, nothing more runs and true is
            // returned.
            if (!toolbar.mMenuHostHelper.onMenuItemSelected()) {
               ToolbarItemClickListener toolbarListener = toolbar.mOnMenuItemClickListener;
               if (toolbarListener == null) {
                  return handled;
               }

               FragmentHost fragment = (ViewPagerFragment)((SearchMenuListener)toolbarListener).fragment;
               int marker = ViewPagerFragment.INSTANCE_MARKER;
               KotlinIntrinsics.checkNotNullParameter("this$0", fragment);
               // The search listener accepts only the search item and opens a SearchFragment in
               // MainActivity. Any other id throws IllegalStateException.
               if (item.getItemId() != R.id.search) {
                  throw new IllegalStateException();
               }

               ((MainActivity)fragment.requireActivity()).startFragment(new SearchFragment());
            }

            handled = true;
         }

         return handled;
      default:
         PopupItemClickListener clickListener = (PopupItemClickListener)((PopupMenuHolder)this.target).menuItemClickListener;
         return clickListener != null ? clickListener.onMenuItemClick(item) : handled;
      }
   }

   @Override
   public final void scheduleMenuOpen(OptionsMenu menu, MenuEntry item) {
      ((CascadingPopup)this.target).hoverHandler.removeCallbacksAndMessages((Object)null);
      int count = ((CascadingPopup)this.target).showingMenus.size();

      int index = -1;
      for(int position = 0; position < count; ++position) {
         if (menu == ((PopupMenuInfo)((CascadingPopup)this.target).showingMenus.get(position)).menu) {
            index = position;
            break;
         }
      }

      if (index != -1) {
         // The runnable gets the menu shown just after this one, or null when this is the last.
         PopupMenuInfo next = null;
         ++index;
         if (index < ((CascadingPopup)this.target).showingMenus.size()) {
            next = (PopupMenuInfo)((CascadingPopup)this.target).showingMenus.get(index);
         }

         HoverOpenRunnable runnable = new HoverOpenRunnable(this, next, item, menu);
         // Posting with the menu as token lets cancelMenuOpen remove just this callback. For
         // example, an uptime of 10000 schedules it at 10200.
         long uptime = SystemClock.uptimeMillis();
         ((CascadingPopup)this.target).hoverHandler.postAtTime(runnable, menu, uptime + 200L);
      }

   }

   @Override
   public final boolean advanceChildren(LoadingState state) {
      boolean madeProgress = false;

      boolean progressedThisRound;
      do {
         long minPosition = this.getMinChildPosition();
         if (minPosition == Long.MIN_VALUE) {
            return madeProgress;
         }

         boolean roundProgress = false;
         SequenceLoader[] children = (SequenceLoader[])this.target;
         int count = children.length;

         for(int index = 0; index < count; ++index) {
            SequenceLoader child = children[index];
            long childPosition = child.getMinChildPosition();
            boolean behindPlayback = false;
            if (childPosition != Long.MIN_VALUE) {
               if (childPosition <= state.playbackPositionUs) {
                  behindPlayback = true;
               }
            }

            if (childPosition == minPosition || behindPlayback) {
               roundProgress |= child.advanceChildren(state);
            }
         }

         madeProgress |= roundProgress;
         progressedThisRound = roundProgress;
      } while(progressedThisRound);

      return madeProgress;
   }

   @Override
   public final ContentInfo getContentInfo() {
      return (ContentInfo)this.target;
   }

   @Override
   public final long getPreviousCueChangeTimeUs(long positionUs) {
      if (!((ArrayList)this.target).isEmpty() && positionUs >= ((TimedCues)((ArrayList)this.target).get(0)).startTimeUs) {
         for(int index = 1; index < ((ArrayList)this.target).size(); ++index) {
            long startTimeUs = ((TimedCues)((ArrayList)this.target).get(index)).startTimeUs;
            if (positionUs == startTimeUs) {
               return startTimeUs;
            }

            // The previous entry still showing (open-ended or ending after positionUs) gives its
            // start, otherwise its end. For example, with starts 0 (end 500) and 1000, position
            // 700 gives 500 and position 300 gives 0.
            if (positionUs < startTimeUs) {
               TimedCues previous = (TimedCues)((ArrayList)this.target).get(index - 1);
               long endTimeUs = previous.endTimeUs;
               if (endTimeUs == -9223372036854775807L || endTimeUs > positionUs) {
                  return previous.startTimeUs;
               } else {
                  return endTimeUs;
               }
            }
         }

         // At or past the last start, the answer is that entry's start while it is open-ended or
         // still running, otherwise its end.
         TimedCues last = (TimedCues)ListUtils.last((ArrayList)this.target);
         long endTimeUs = last.endTimeUs;
         if (endTimeUs == -9223372036854775807L) {
            return last.startTimeUs;
         } else if (positionUs < endTimeUs) {
            return last.startTimeUs;
         } else {
            return endTimeUs;
         }
      } else {
         return -9223372036854775807L;
      }
   }

   @Override
   public final long getBufferedPosition() {
      // The same minimum rule as getMinChildPosition, applied to buffered positions.
      long minPosition = Long.MAX_VALUE;
      SequenceLoader[] children = (SequenceLoader[])this.target;
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         long position = children[index].getBufferedPosition();
         if (position != Long.MIN_VALUE) {
            minPosition = Math.min(minPosition, position);
         }
      }

      if (minPosition == Long.MAX_VALUE) {
         minPosition = Long.MIN_VALUE;
      }

      return minPosition;
   }

   @Override
   public final void cancelMenuOpen(OptionsMenu menu, MenuItem item) {
      ((CascadingPopup)this.target).hoverHandler.removeCallbacksAndMessages(menu);
   }

   @Override
   public final String toString() {
      // Only kind 13, the ContentInfo wrapper, prints its contents.
      switch(this.kind) {
      case 13:
         return "ContentInfoCompat{" + (ContentInfo)this.target + "}";
      default:
         return super.toString();
      }
   }

   @Override
   public void onPageSelected(int position) {
   }

   @Override
   public void onPageScrolled(int position) {
   }

   @Override
   public final int getSource() {
      return ((ContentInfo)this.target).getSource();
   }

   @Override
   public final long getNextCueChangeTimeUs(long positionUs) {
      if (((ArrayList)this.target).isEmpty()) {
         return Long.MIN_VALUE;
      } else if (positionUs < ((TimedCues)((ArrayList)this.target).get(0)).startTimeUs) {
         return ((TimedCues)((ArrayList)this.target).get(0)).startTimeUs;
      } else {
         for(int index = 1; index < ((ArrayList)this.target).size(); ++index) {
            TimedCues current = (TimedCues)((ArrayList)this.target).get(index);
            if (positionUs < current.startTimeUs) {
               long endTimeUs = ((TimedCues)((ArrayList)this.target).get(index - 1)).endTimeUs;
               long startTimeUs = current.startTimeUs;
               // The previous entry's end wins only if it is set, lies after positionUs and comes
               // before the next start. For example, with starts 0 (end 500) and 1000, position
               // 200 gives 500 and position 700 gives 1000.
               return endTimeUs == -9223372036854775807L || endTimeUs <= positionUs || endTimeUs >= startTimeUs ? startTimeUs : endTimeUs;
            }
         }

         long endTimeUs = ((TimedCues)ListUtils.last((ArrayList)this.target)).endTimeUs;
         // Past the last start, only a set end still ahead of positionUs counts as a change.
         if (endTimeUs != -9223372036854775807L && positionUs < endTimeUs) {
            return endTimeUs;
         } else {
            return Long.MIN_VALUE;
         }
      }
   }

   @Override
   public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
      // Insets equal to the stored ones cause no work. The insets are returned unchanged either
      // way.
      CoordinatorLayout layout = (CoordinatorLayout)this.target;
      if (!ObjectUtil.equals(layout.mLastInsets, insets)) {
         layout.mLastInsets = insets;
         boolean hasTopInset;
         if (insets.getSystemWindowInsetTop() > 0) {
            hasTopInset = true;
         } else {
            hasTopInset = false;
         }

         layout.mDrawStatusBarBackground = hasTopInset;
         boolean willNotDraw;
         // With no top inset and no background there is nothing to draw, so drawing is turned off.
         if (!hasTopInset && layout.getBackground() == null) {
            willNotDraw = true;
         } else {
            willNotDraw = false;
         }

         layout.setWillNotDraw(willNotDraw);
         InsetsImpl impl = insets.impl;
         if (!impl.isConsumed()) {
            int childCount = layout.getChildCount();
            for(int index = 0; index < childCount; ++index) {
               View child = layout.getChildAt(index);
               WeakHashMap animatorMap = ViewSupport.animatorMap;
               if (ViewApi21.getFitsSystemWindows(child) && ((ChildLayoutParams)child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                  break;
               }
            }
         }

         layout.requestLayout();
      }

      return insets;
   }

   /**
    * The caller supplies both the role and its object.
    */
   public DispatchHolder(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public DispatchHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.kind = 17;
      // Kind 17 wraps content from API 25 onward with ContentInfoApi25, and uses ContentInfoBase
      // on older levels.
      this.target = Build.VERSION.SDK_INT >= 25 ? new ContentInfoApi25(contentUri, description, linkUri) : new ContentInfoBase(contentUri, description, linkUri, 7, 0);
   }

   public DispatchHolder(ContentInfo info) {
      this.kind = 13;
      // getClass() throws a NullPointerException for a null info before it is stored.
      info.getClass();
      this.target = info;
   }

   public DispatchHolder(View view) {
      // Kind 15, an insets controller. On API 30 and up the controller also keeps the view in its
      // view field, and older levels use the legacy controller.
      this.kind = 15;
      InsetsControllerLegacy controller;
      if (Build.VERSION.SDK_INT >= 30) {
         InsetsControllerApi30 api30Controller = new InsetsControllerApi30(view);
         controller = api30Controller;
         api30Controller.view = view;
      } else {
         controller = new InsetsControllerLegacy(view);
      }

      this.target = controller;
   }

   public DispatchHolder(WindowInsetsController insetsController) {
      this.kind = 15;
      // Wraps an existing framework controller, with no view.
      InsetsControllerApi30 controller = new InsetsControllerApi30(null);
      controller.controller = insetsController;
      this.target = controller;
   }

   public DispatchHolder(TextView view) {
      this.kind = 23;
      if (view == null) {
         throw new NullPointerException("textView cannot be null");
      }

      this.target = new EmojiHelper(view);
   }

   /**
    * Kind 25 builds framework AudioAttributes. The capture policy setter exists only from API 29
    * and the spatialization setter only from API 32, hence the level checks.
    */
   public DispatchHolder(AudioAttrs attributes) {
      this.kind = 25;
      AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(attributes.contentType).setFlags(attributes.flags)
            .setUsage(attributes.usage);
      int sdk = Platform.SDK_INT;
      if (sdk >= 29) {
         CapturePolicyApi29.setAllowedCapturePolicy(builder, attributes.allowedCapturePolicy);
      }

      if (sdk >= 32) {
         SpatializationApi32.setSpatializationBehavior(builder, attributes.spatializationBehavior);
      }

      this.target = builder.build();
   }

   public DispatchHolder(AudioAttrs attributes, int marker) {
      this(attributes);
   }

   public DispatchHolder(PlaybackComponent component) {
      // Kind 10 holds the playback component.
      this.kind = 10;
      this.target = component;
   }

   public DispatchHolder(AudioDecoderRenderer renderer) {
      // Kind 26 is the value that sends reportAudioSinkError down its AudioDecoderRenderer path.
      this(26, renderer);
   }

   public DispatchHolder(CodecAudioRenderer renderer) {
      // Kind 27 falls to the default branch of reportAudioSinkError, which reads a
      // CodecAudioRenderer.
      this(27, renderer);
   }
}
