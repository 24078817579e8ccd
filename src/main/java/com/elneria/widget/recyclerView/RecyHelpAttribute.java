/*
 * Carries the settings RecyclerViewHelp reads when it wires up a list: the views, the inner
 * adapter, header and footer options, and optional listener overrides. Instances are usually built
 * through the nested Builder. Its create() copies only the options that were actually set onto a
 * fresh instance. Anything left unset keeps the field default: null references, false flags and a
 * head type of zero.
 */
package com.elneria.widget.recyclerView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;

public class RecyHelpAttribute {
    private RecyclerView recyclerView;
    private  SwipeRefreshLayout swipeLayout;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * When null, RecyclerViewHelp installs its own bottom listener, which drives the footer's
     * loading and no-data states.
     */
    private OnRcvScrollListener onBootomLitener;
    /**
     * This flag, headType and isNeedFooter are handed to AffectionFooterAdapter when the list is
     * set up.
     */
    private boolean isNeedHeader;
    private int headType;
    private boolean isNeedFooter = false;
    /**
     * When null, RecyclerViewHelp uses its own callback, which only binds the footer's widgets and
     * leaves the header untouched.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView;

    /**
     * Leaves every field at its default; Builder.create() starts from this and then fills in the
     * options it was given.
     */
    public RecyHelpAttribute() {

    }
    public OnRcvScrollListener getOnBootomLitener() {
        return onBootomLitener;
    }

    public CreateHeaderFooterViewListener getCreateHeaderFooterView() {
        return createHeaderFooterView;
    }

    public void setCreateHeaderFooterView(CreateHeaderFooterViewListener createHeaderFooterView) {
        this.createHeaderFooterView = createHeaderFooterView;
    }

    public void setOnBootomLitener(OnRcvScrollListener onBootomLitener) {
        this.onBootomLitener = onBootomLitener;
    }

    public boolean isNeedHeader() {
        return isNeedHeader;
    }

    public void setNeedHeader(boolean needHeader) {
        isNeedHeader = needHeader;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public boolean isNeedFooter() {
        return isNeedFooter;
    }

    public void setNeedFooter(boolean needFooter) {
        isNeedFooter = needFooter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    /**
     * Each setter returns the builder so calls can be chained before create().
     */
    public static class Builder {
        private RecyclerView recyclerView;
        private  SwipeRefreshLayout swipeLayout;
        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        private OnRcvScrollListener onBootomLitener;
        /**
         * These three are boxed so that create() can tell an option never set (null) from one
         * explicitly set to false or zero.
         */
        private Boolean isNeedHeader;
        private Integer  headType;
        private Boolean    isNeedFooter;
        private CreateHeaderFooterViewListener createHeaderFooterView;


        public Builder setNeedHeader(boolean needHeader) {
            isNeedHeader = needHeader;
            return this;
        }

        public Builder setNeedFooter(boolean needFooter) {
            isNeedFooter = needFooter;
            return this;
        }

        public Builder setHeadType(int headType) {
            this.headType = headType;
            return this;
        }

        public Builder setOnBootomLitener(OnRcvScrollListener onBootomLitener) {
            this.onBootomLitener = onBootomLitener;
            return this;
        }
        public Builder setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
            return this;
        }
        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setCreateHeaderFooterView(CreateHeaderFooterViewListener createHeaderFooterView) {
            this.createHeaderFooterView = createHeaderFooterView;
            return this;
        }

        /**
         * Every null check skips its setter, so the new instance keeps that field's default. For
         * example, a builder given only setRecyclerView(rv) and setNeedFooter(true) yields a
         * footer flag of true, header flag false, headType 0, and null swipe layout, adapter and
         * listeners.
         */
        public RecyHelpAttribute create() {
            RecyHelpAttribute recyHelpAttribute = new RecyHelpAttribute();
            if(recyclerView!=null) {
                recyHelpAttribute.setRecyclerView(recyclerView);
            }
            if(swipeLayout!=null) {
            recyHelpAttribute.setSwipeLayout(swipeLayout);
            }
            if(adapter!=null) {
                recyHelpAttribute.setAdapter(adapter );
            }
           if(onBootomLitener!=null) {
               recyHelpAttribute.setOnBootomLitener(onBootomLitener);
           }
            if(isNeedHeader!=null) {
                recyHelpAttribute.setNeedHeader(isNeedHeader);
            }
          if(headType!=null) {
              recyHelpAttribute.setHeadType(headType);
          }
        if(isNeedFooter!=null) {
            recyHelpAttribute.setNeedFooter(isNeedFooter);
        }
        if(createHeaderFooterView!=null) {
            recyHelpAttribute.setCreateHeaderFooterView(createHeaderFooterView);
         }
            // A new instance is returned on each call, so later changes to the builder do not
            // affect one already created.
            return recyHelpAttribute;
        }

    }

}
