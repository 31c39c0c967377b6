/*
 * Base for screen fragments whose layout comes from the design settings. Each subclass names its
 * component, and that component's palette and variant choose which of the subclass's two layouts
 * is inflated and which background colour it gets. Dependencies are injected on attach, before any
 * view is created, and onScreenReady runs each time the view's state is restored. Shared helpers
 * reach the preferences, the spelling helper and the design lookups through the application
 * component, and they show messages and errors as long toasts.
 */
package com.elsanor.mobifitnessdemo.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.elsanor.mobifitnessdemo.App;
import com.elsanor.mobifitnessdemo.dagger.AppComponent;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper;

/**
 * A screen component: its layout follows the design settings of its component name (the
 * palette's "cards" or "canvas" layout, in the configured variant).
 */
public abstract class DesignFragment extends Fragment {

    public static final String ARG_SCREEN_NAME = "screen_name";

    /**
     * Builds a fresh arguments bundle that holds only the screen name under ARG_SCREEN_NAME.
     */
    public static Bundle getArgBundle(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SCREEN_NAME, screenName);
        return bundle;
    }

    /**
     * This is the key for the design settings lookup, which is read again on every
     * getComponentInfo call, so it must be valid by onCreateView.
     */
    public abstract String getComponentName();

    /**
     * This layout is used whenever the palette is anything but "cards", a null palette included.
     */
    @LayoutRes
    public abstract int getCanvasLayoutId(String variant);

    /**
     * This layout is used only when the palette name equals "cards" exactly, matching case.
     */
    @LayoutRes
    public abstract int getCardsLayoutId(String variant);

    /**
     * Every helper below goes through this method, so a subclass that overrides it changes where
     * all of them get their dependencies.
     */
    protected AppComponent getComponent() {
        return App.Companion.getComponent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injection follows super.onAttach, so injected fields are set before onCreate and
        // onCreateView use them.
        getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        String variant = getComponentInfo().getVariant();
        // For example, palette "cards" with variant v inflates getCardsLayoutId(v), while any
        // other palette inflates getCanvasLayoutId(v).
        int layoutId = "cards".equals(getPaletteName()) ? getCardsLayoutId(variant) : getCanvasLayoutId(variant);
        View view = inflater.inflate(layoutId, container, false);
        // The palette's colour replaces any background the layout itself sets.
        view.setBackgroundColor(getPalette().getBackground());
        return view;
    }

    /** Runs after the subclass's onViewCreated, so onScreenReady sees the views it looked up. */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        onScreenReady();
    }

    /** Called once per view, when it is created and set up. */
    protected void onScreenReady() {
    }

    /**
     * Each of these getters asks the component on every call instead of keeping a reference.
     */
    public SpellingResHelper getSpellingResHelper() {
        return getComponent().getSpellingResHelper().get();
    }

    public FranchisePrefs getFranchisePrefs() {
        return getComponent().getFranchisePrefs().get();
    }

    public AccountPrefs getAccountPrefs() {
        return getComponent().getAccountPrefs().get();
    }

    public DesignSettings.ComponentInfo getComponentInfo() {
        return getComponent().getDesignSettings().get().getComponentInfo(getComponentName());
    }

    public String getPaletteName() {
        return getComponentInfo().getPalette();
    }

    /**
     * The palette is looked up by this component's palette name, so the result depends on
     * getComponentName too.
     */
    public DesignSettings.Palette getPalette() {
        return getComponent().getDesignSettings().get().getPalette(getPaletteName());
    }

    /** The title the host shows for this screen; empty keeps the app's label. */
    public String getTitle(Context context, SpellingResHelper spellingHelper) {
        return "";
    }

    public void showSnackbar(@StringRes int res) {
        // This uses a toast rather than a snackbar, so it needs no view; requireContext throws if
        // the fragment is not attached.
        Toast.makeText(requireContext(), res, Toast.LENGTH_LONG).show();
    }

    public void onError(Throwable throwable) {
        // A throwable without a message falls back to toString, which still gives its class name.
        String message = throwable.getMessage();
        Toast.makeText(requireContext(), message != null ? message : throwable.toString(), Toast.LENGTH_LONG).show();
    }

    /** Opens the payment page {@code url} of the order {@code orderId} in the browser. */
    protected void performPurchase(String url, @Nullable String orderId) {
        // Only the URL goes into the ACTION_VIEW intent; orderId plays no part in this default.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
