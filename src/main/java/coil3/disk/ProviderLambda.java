/*
 * Supplies default values chosen by a fixed integer id, as one Function0 whose invoke switches on
 * that id. Depending on the id, it builds a disk cache sized from the temp volume, a cleaner
 * holding reflected InputMethodManager fields, Compose defaults (indication, scroll and list
 * state, insets, offsets, text colors, saveable state holder), a main-thread Handler, or
 * polymorphic serializers for immutable lists and sets. Other ids throw for composition locals
 * that must be supplied, or return null. The id is the only state, and cases that construct
 * objects make a new one on each call.
 */
package coil3.disk;

import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ImmLeaksCleaner$FailedInitialization;
import androidx.activity.ImmLeaksCleaner$ValidCleaner;
import androidx.compose.foundation.DefaultDebugIndication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.OverscrollConfiguration;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.FixedIntInsets;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.compose.ui.unit.IntOffset;
import androidx.preference.SeekBarPreference;
import androidx.startup.StartupException;

import coil3.compose.AsyncImageModelEqualityDelegate$Companion$Default$1;
import coil3.compose.AsyncImagePreviewHandler$Companion$Default$1;
import coil3.compose.LocalAsyncImageModelEqualityDelegateKt;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlinx.collections.immutable.ImmutableList;
import kotlinx.collections.immutable.ImmutableSet;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import okio.FileSystem;
import okio.JvmSystemFileSystem;
import okio.Okio;
import okio.Path;

// Shared provider whose result is selected by the id passed at construction.
public final class ProviderLambda implements Function0 {
    /**
     * Set once at construction; ids 0 to 28 select a case, and any other value, negative ones
     * included, falls to the default branch.
     */
    public final int classId;

    public ProviderLambda(int classId) {
        this.classId = classId;
    }

    /**
     * The descriptor argument is ignored; id 29 reaches the default branch, so invoke yields the
     * compacted form of an empty list.
     */
    public ProviderLambda(PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor) {
        this(29);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The catch takes every Throwable, including the checked NoSuchFieldException from case
        // 19, and rethrows it unchanged, since invoke cannot declare checked exceptions.
        try {
            switch (classId) {
                case 0:
                    JvmSystemFileSystem systemFileSystem = FileSystem.SYSTEM;
                    Path resolve = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache");
                    // Starting size in bytes; it stays in use if creating the directory or reading
                    // StatFs throws, and it is also the lower clamp bound.
                    long j = 10485760L;
                    try {
                        File file = resolve.toFile();
                        // mkdir ensures the directory exists before StatFs queries it; its result
                        // is ignored, so a directory that already exists is fine.
                        file.mkdir();
                        StatFs statFs = new StatFs(file.getAbsolutePath());
                        long blockCountLong = statFs.getBlockCountLong();
                        // The limit is 2% of the volume's total bytes, clamped to [10485760,
                        // 262144000]. For example, 4096-byte blocks times 250,000 blocks is
                        // 1,024,000,000 bytes, giving 20,480,000, which stays; a
                        // 16,000,000,000-byte volume gives 320,000,000, which is clamped to
                        // 262144000.
                        j = Okio.coerceIn((long) (0.02 * (statFs.getBlockSizeLong() * blockCountLong)), 10485760L, 262144000L);
                    } catch (Exception unused) {
                    }
                    RealDiskCache realDiskCache = new RealDiskCache(new DiskLruCache(systemFileSystem, resolve, j));
                    return realDiskCache;
                case 1:
                    try {
                        // All three fields must exist; the first missing one jumps to the catch,
                        // and callers then get the failed-initialization object instead of an
                        // exception.
                        Field declaredField = InputMethodManager.class.getDeclaredField("mServedView");
                        declaredField.setAccessible(true);
                        Field declaredField2 = InputMethodManager.class.getDeclaredField("mNextServedView");
                        declaredField2.setAccessible(true);
                        Field declaredField3 = InputMethodManager.class.getDeclaredField("mH");
                        declaredField3.setAccessible(true);
                        // The constructor takes mH first, then mServedView and mNextServedView, an
                        // order that differs from the lookup order above.
                        return new ImmLeaksCleaner$ValidCleaner(declaredField3, declaredField, declaredField2);
                    } catch (NoSuchFieldException unused2) {
                        return ImmLeaksCleaner$FailedInitialization.INSTANCE;
                    }
                case 2:
                    DynamicProvidableCompositionLocal localIndication = IndicationKt.LocalIndication;
                    return DefaultDebugIndication.INSTANCE;
                case 3:
                    return new OverscrollConfiguration();
                case 4:
                    return new ScrollState(0);
                case 5:
                    return new FixedIntInsets();
                case 6:
                    // The list starts at first visible item 0 with scroll offset 0.
                    return new LazyListState(0, 0);
                case 7:
                    StaticProvidableCompositionLocal localExecutor = BasicText_androidKt.LocalBackgroundTextMeasurementExecutor;
                    return null;
                case 8:
                    // Cases 8 and 9 both give a zero offset.
                    return new IntOffset(0L);
                case 9:
                    return new IntOffset(0L);
                case 10:
                    DynamicProvidableCompositionLocal localSelectionRegistrar = SelectionRegistrarKt.LocalSelectionRegistrar;
                    return null;
                case 11:
                    return TextSelectionColorsKt.DefaultTextSelectionColors;
                case 12:
                    ComposerKt.composeRuntimeError("Unexpected call to default provider");
                    // This throw ends the case even if the call above returns, so control never
                    // falls through into case 13.
                    throw new StartupException(0, 0);
                case 13:
                    // Each holder gets its own empty map, so saved state is never shared between
                    // holders.
                    return new SaveableStateHolderImpl(new LinkedHashMap());
                case 14:
                    StaticProvidableCompositionLocal localSaveableStateRegistry = SaveableStateRegistryKt.LocalSaveableStateRegistry;
                    return null;
                case 15:
                    StaticProvidableCompositionLocal localErrorContext = CompositionErrorContextKt.LocalCompositionErrorContext;
                    return null;
                case 16:
                    StaticProvidableCompositionLocal localInspectionTables = InspectionTablesKt.LocalInspectionTables;
                    return null;
                case 17:
                    return SpanStyleKt.DefaultColorForegroundStyle;
                case 18:
                    // Cases 18 and 20 are defaults for composition locals that must be provided
                    // higher up; reaching them means no owner was supplied.
                    throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
                case 19:
                    // This resolves the same private label field as
                    // DecibelSeekBarPreference.labelField; if it is absent, the outer catch
                    // rethrows NoSuchFieldException.
                    Field declaredField4 = SeekBarPreference.class.getDeclaredField("mSeekBarValueTextView");
                    declaredField4.setAccessible(true);
                    return declaredField4;
                case 20:
                    throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
                case 21:
                    StaticProvidableCompositionLocal localEqualityDelegate = LocalAsyncImageModelEqualityDelegateKt.LocalAsyncImageModelEqualityDelegate;
                    return AsyncImageModelEqualityDelegate$Companion$Default$1.Default;
                case 22:
                    return AsyncImagePreviewHandler$Companion$Default$1.INSTANCE;
                case 23:
                    // Work posted to this Handler runs on the main thread's looper.
                    return new Handler(Looper.getMainLooper());
                case 24:
                    // Cases 24 and 26 build identical list serializers, and 25, 27 and 28
                    // identical set serializers, each with no annotations and a new instance per
                    // call.
                    return new PolymorphicSerializer(Reflection.getOrCreateKotlinClass(ImmutableList.class), new Annotation[0]);
                case 25:
                    return new PolymorphicSerializer(Reflection.getOrCreateKotlinClass(ImmutableSet.class), new Annotation[0]);
                case 26:
                    return new PolymorphicSerializer(Reflection.getOrCreateKotlinClass(ImmutableList.class), new Annotation[0]);
                case 27:
                    return new PolymorphicSerializer(Reflection.getOrCreateKotlinClass(ImmutableSet.class), new Annotation[0]);
                case 28:
                    return new PolymorphicSerializer(Reflection.getOrCreateKotlinClass(ImmutableSet.class), new Annotation[0]);
                default:
                    ArrayList arrayList = new ArrayList(0);
                    return Platform_commonKt.compactArray(arrayList);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as-is, checked or
     * not; callers write throw before the call so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
