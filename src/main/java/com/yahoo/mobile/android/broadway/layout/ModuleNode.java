/*
 * A box node that records whether it is a header or a footer module. When module-level rendering
 * is enabled in the SDK, it skips placing its view at the node's layout position.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.view.View;

import com.yahoo.mobile.android.broadway.BroadwaySdk;

public class ModuleNode extends BoxNode {

    private boolean footerModule;
    private boolean headerModule;

    public boolean isFooterModule() {
        return footerModule;
    }

    public boolean isHeaderModule() {
        return headerModule;
    }

    public void setFooterModule(boolean footerModule) {
        this.footerModule = footerModule;
    }

    public void setHeaderModule(boolean headerModule) {
        this.headerModule = headerModule;
    }

    @Override
    protected void setViewXYFromNode(View v) {
        if (BroadwaySdk.isModuleLevelRenderingEnabled()) {
            return;
        }

        super.setViewXYFromNode(v);
    }
}
