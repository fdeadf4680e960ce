/*
 * Gives static access to Glide's process-wide instance, its photo cache directories and its
 * request managers, each method forwarding a single call to Glide. The with methods fetch the
 * request manager scoped to the given activity, fragment, view or context and cast it to
 * GlideRequestManager. The VisibleForTesting methods replace or discard the singleton.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper
{
	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void tearDown()
	{
		// Clears Glide's singleton, so the next getGlide call builds a new instance.
		Glide.tearDown();
	}

	@NonNull
	public static Glide getGlide(@NonNull Context context)
	{
		return Glide.get(context);
	}

	@Nullable
	public static File getPhotoCacheDir(@NonNull Context context)
	{
		// Null when Glide cannot obtain or create its cache directory, so callers must check the
		// result before use.
		return Glide.getPhotoCacheDir(context);
	}

	@Nullable
	public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String name)
	{
		// The name becomes a subdirectory of the app cache directory, and the same null rule
		// applies.
		return Glide.getPhotoCacheDir(context, name);
	}

	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder)
	{
		Glide.init(context, builder);
	}

	@Deprecated
	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void initGlideInstance(Glide glide)
	{
		Glide.init(glide);
	}

	@SuppressLint("VisibleForTests")
	@VisibleForTesting
	public static void resetGlide()
	{
		Glide.enableHardwareBitmaps();
	}

	@Deprecated
	@NonNull
	public static GlideRequestManager withActivity(@NonNull Activity activity)
	{
		// The cast throws ClassCastException if the manager Glide returns is not a
		// GlideRequestManager. The same holds for every with method below.
		return (GlideRequestManager) Glide.with(activity);
	}

	@Deprecated
	@NonNull
	public static GlideRequestManager withFragment(@NonNull Fragment fragment)
	{
		return (GlideRequestManager) Glide.with(fragment);
	}

	@NonNull
	public static GlideRequestManager withContext(@NonNull Context context)
	{
		return (GlideRequestManager) Glide.with(context);
	}

	@NonNull
	public static GlideRequestManager withView(@NonNull View view)
	{
		return (GlideRequestManager) Glide.with(view);
	}

	@NonNull
	public static GlideRequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment)
	{
		// Overloads resolve by static type, so this androidx Fragment reaches a different
		// Glide.with overload than withFragment's platform Fragment.
		return (GlideRequestManager) Glide.with(fragment);
	}

	@NonNull
	public static GlideRequestManager withSupportActivity(@NonNull FragmentActivity activity)
	{
		return (GlideRequestManager) Glide.with(activity);
	}
}
