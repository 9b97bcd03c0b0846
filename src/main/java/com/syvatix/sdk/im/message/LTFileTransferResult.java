/*
 * Extends a storage result with a file-type tag, built through a two-level builder. The abstract
 * builder stores fileType alongside whatever the parent builder collects, and the concrete Impl
 * supplies self() and build(). build() passes the builder itself to the constructor, so both
 * super(b) and the fileType copy read from the same builder. The setter lets the tag change after
 * construction.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.storage.LTStorageResult;

public class LTFileTransferResult extends LTStorageResult {
    LTFileType fileType;

    /**
     * Reads fileType from the builder after super(b), so a builder that never called fileType(...)
     * yields a null tag.
     */
    public LTFileTransferResult(LTFileTransferResultBuilder<?, ?> b) {
        super(b);
        this.fileType = b.fileType;
    }

    public static LTFileTransferResultBuilder<?, ?> builder() {
        return new LTFileTransferResultBuilderImpl();
    }

    public LTFileType getFileType() {
        return this.fileType;
    }

    public void setFileType(LTFileType fileType) {
        this.fileType = fileType;
    }

    public static abstract class LTFileTransferResultBuilder<C extends LTFileTransferResult, B extends LTFileTransferResultBuilder<C, B>> extends LTStorageResultBuilder<C, B> {
        private LTFileType fileType;

        public B fileType(LTFileType fileType) {
            this.fileType = fileType;
            return self();
        }

        public abstract B self();

        public abstract C build();

        public String toString() {
            return "LTFileTransferResult.LTFileTransferResultBuilder(super=" + super.toString() + ", fileType=" + this.fileType + ")";
        }
    }

    public static final class LTFileTransferResultBuilderImpl extends LTFileTransferResultBuilder<LTFileTransferResult, LTFileTransferResultBuilderImpl> {
        private LTFileTransferResultBuilderImpl() {
        }

        public LTFileTransferResultBuilderImpl self() {
            return this;
        }

        public LTFileTransferResult build() {
            return new LTFileTransferResult(this);
        }
    }
}
