/*
 * Replaces xUtils 2 for this app (no registry serves it): fills each field annotated @ViewInject(id) with the view of
 * that id, in the handler's class and in the app's classes it extends. A field whose view is missing or of another type
 * is left as it is.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		for (Class<?> type = handler.getClass(); type != Object.class && !type.getName().startsWith("android.");
				type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				View found = viewInject == null ? null : view.findViewById(viewInject.value());
				if (found != null && field.getType().isInstance(found)) {
					try {
						field.setAccessible(true);
						field.set(handler, found);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
