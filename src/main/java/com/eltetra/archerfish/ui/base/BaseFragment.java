/*
 * Base class for fragments that tracks whether the user can see them and defers data loading until
 * they become visible, with toast shortcuts and reflective view injection. setUserVisibleHint
 * updates isVisible and calls onVisible or onInvisible, and onVisible calls the subclass's
 * lazyLoad. autoInjectAllField must be given the inflated root view before any annotated field is
 * read.
 */
package com.eltetra.archerfish.ui.base;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.ui.components.ViewInject;

import java.lang.reflect.Field;

/**
 * fragment 基类
 *
 * 区分是否 可视. 可视后才真正加载数据
 *
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Tagged with the runtime subclass's simple name, so each subclass logs under its own name.
     */
    protected Logger logger = new Logger(this.getClass().getSimpleName(), false);

    /**
     * 是否对用户可见
     */
    protected boolean isVisible;

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.i("==setUserVisibleHint==" + isVisibleToUser);
        // The hint is read back after super has stored it, so isVisible matches the value the
        // Fragment holds.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // Runs on every switch to visible, so a subclass that must load only once needs its own
        // guard.
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     */
    protected abstract void lazyLoad();

    public void toastS(String hint) {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }

    public void toastS(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void toastL(String hint) {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_LONG).show();
    }

    public void toastL(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 自动注入所有字段
     */
    public void autoInjectAllField(View view) {
        try {
            int id;
            // getDeclaredFields scans only fields declared on the runtime class, so annotated
            // fields inherited from a superclass are not injected.
            for (Field f : getClass().getDeclaredFields()) {
                if (f.isAnnotationPresent(ViewInject.class)) {
                    ViewInject inject = f.getAnnotation(ViewInject.class);
                    id = inject.value();
                    // A non-positive id skips the field and leaves its value as it was.
                    if (id > 0) {
                        f.setAccessible(true);
                        f.set(this, view.findViewById(id));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Field.set throws IllegalArgumentException when the found view does not fit the
            // field's type, and that is rethrown as IllegalStateException; access failures are
            // only printed.
            throw new IllegalStateException("Injected view does not match the field type", e);
        }
    }

}
