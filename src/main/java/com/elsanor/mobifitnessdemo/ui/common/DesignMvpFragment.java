/*
 * Fetches the presenter for type P from the component on first use and caches it in a field, so
 * the same presenter serves every view the fragment creates. presenterType finds P by climbing the
 * generic superclass chain to the type arguments given to DesignMvpFragment. The fragment attaches
 * itself as the presenter's view after onViewCreated and detaches before onDestroyView.
 */
package com.elsanor.mobifitnessdemo.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsanor.mobifitnessdemo.mvp.MvpView;
import com.elsanor.mobifitnessdemo.mvp.Presenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A component with a presenter of type P, taken from the object graph; the fragment is the
 * presenter's view while its view exists.
 */
public abstract class DesignMvpFragment<V extends MvpView, P extends Presenter<V>> extends DesignFragment
        implements MvpView {

    private P presenter;

    public P getPresenter() {
        if (presenter == null) {
            // Later calls return the cached instance, even after the view has been detached and
            // attached again.
            presenter = getComponent().presenter(presenterType());
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    private Class<P> presenterType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs until it meets the parameterized DesignMvpFragment type. For example, with class
        // A extends B and B extends DesignMvpFragment<V, P>, A's generic superclass is the plain
        // class B, so the loop steps once to B's generic superclass, which matches. A generic
        // class in between is followed through its raw type.
        while (!(type instanceof ParameterizedType)
                || ((ParameterizedType) type).getRawType() != DesignMvpFragment.class) {
            type = (type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : (Class<?>) type).getGenericSuperclass();
        }
        // Index 1 is P. When P is itself generic, its raw class is used.
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[1];
        return (Class<P>) (argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked, so the subclass must implement V.
        getPresenter().attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        // Detaches before the superclass tears the view down, the reverse of the attach after
        // super in onViewCreated.
        getPresenter().detachView();
        super.onDestroyView();
    }
}
