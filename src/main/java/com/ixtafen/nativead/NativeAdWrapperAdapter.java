package com.ixtafen.nativead;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps an adapter and puts a promoted-app row after every AD_INTERVAL of its items, while promoted
 * apps are cached. Each ad row keeps the app it shows until a tap rotates it (pendingUpdate); in a
 * grid, ad rows take the whole width.
 */
public class NativeAdWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int AD_INTERVAL = 8;
    /** An id resource, so it can't clash with the layout ids adapters use as view types. */
    static final int AD_VIEW_TYPE = R$id.native_ad_image;
    private static AdCache sharedCache;

    public final RecyclerView.Adapter wrappedAdapter;
    /** The ad row to rebind with another app, set by a tap. */
    Pair<Integer, AdUtils.PromptApp> pendingUpdate;
    /** What a tap on an ad row does when no promoted app is cached. */
    View.OnClickListener clickListener;
    private final AdCache cache;
    private final LayoutInflater inflater;
    private final SparseArray<AdUtils.PromptApp> shown = new SparseArray<>();

    public NativeAdWrapperAdapter(Context context, RecyclerView.Adapter<?> wrapped) {
        wrappedAdapter = wrapped;
        cache = cacheFor(context);
        // Each wrapper keeps its own app list and rotation index in the shared cache, keyed by
        // itself.
        cache.adsByKey.put(this, cache.loader.loadApps());
        cache.rotationIndex.put(this, 0);
        // Cloned so that the factory affects only this adapter's inflations, not the context's
        // inflater.
        inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new NativeAdInflater(this));
        // Any change in the wrapped adapter can shift the ad positions, so every event is passed
        // on as a full refresh.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private static synchronized AdCache cacheFor(Context context) {
        // When the application context differs, the cache is rebuilt, and its apps and images are
        // loaded again.
        if (sharedCache == null || sharedCache.loader.context != context.getApplicationContext()) {
            sharedCache = new AdCache(new AdLoader(context));
        }
        return sharedCache;
    }

    private int adCount() {
        List<AdUtils.PromptApp> ads = cache.adsByKey.get(this);
        // One ad per full AD_INTERVAL items: 17 items give 2 ads, 7 give none. No apps means no
        // ads.
        return ads == null || ads.isEmpty() ? 0 : wrappedAdapter.getItemCount() / AD_INTERVAL;
    }

    boolean isAd(int position) {
        // Ads sit at every ninth row: positions 8, 17, 26 and so on.
        return adCount() > 0 && (position + 1) % (AD_INTERVAL + 1) == 0;
    }

    /** The wrapped adapter's position of an item row. */
    int toWrapped(int position) {
        // Subtracts the ads that come before the row: position 10 maps to 10 - 11/9 = 9.
        return adCount() > 0 ? position - (position + 1) / (AD_INTERVAL + 1) : position;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + adCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_VIEW_TYPE : wrappedAdapter.getItemViewType(toWrapped(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            // The layout is looked up by name in the resources of the app's own package.
            int layout = parent.getResources().getIdentifier("native_ad_item", "layout", parent.getContext().getPackageName());
            return new AdViewHolder(inflater.inflate(layout, parent, false));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            wrappedAdapter.onBindViewHolder(holder, toWrapped(position));
            return;
        }
        // A tap's pending app is used once and then cleared. Otherwise the row keeps the app it
        // showed before, and only a row not yet shown takes the next app from the cache.
        boolean pending = pendingUpdate != null && pendingUpdate.first == position;
        AdUtils.PromptApp app = pending ? pendingUpdate.second : shown.get(position);
        if (pending) {
            pendingUpdate = null;
        } else if (app == null) {
            app = cache.next(this);
        }
        shown.put(position, app);
        ((AdViewHolder) holder).bind(this, app, cache, pending);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Ad holders belong to this adapter, so only item holders are passed to the wrapped one.
        if (!(holder instanceof AdViewHolder)) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // The earlier lookup is kept for item rows, and each row is given its wrapped
            // position.
            final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An ad row spans every column.
                    return isAd(position) ? grid.getSpanCount() : items.getSpanSize(toWrapped(position));
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
