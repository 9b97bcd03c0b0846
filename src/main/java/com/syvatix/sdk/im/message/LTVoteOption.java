/*
 * Holds one vote option: a message ID, category, content, message type, attached file infos and a
 * count, all mutable through setters. Instances come from the no-arg or all-fields constructors,
 * or from builder(), whose implementation passes itself to the builder-taking constructor, which
 * copies each builder field. equals and hashCode cover all six fields. canEqual lets a subclass
 * such as LTVoteOptionBallots refuse equality with a plain option, so equals stays symmetric.
 */
package com.syvatix.sdk.im.message;

import java.util.ArrayList;


public class LTVoteOption {
    String msgID;
    String msgCategory;
    String msgContent;
    LTMessageType msgType;
    ArrayList<LTVoteFileInfo> fileInfos;
    int count;

    /**
     * Copies the builder's values by reference, so the builder and the option share the same
     * fileInfos list. Fields never set on the builder arrive as null, and count arrives as 0.
     */
    public LTVoteOption(LTVoteOptionBuilder<?, ?> builder) {
        msgID = builder.msgID;
        msgCategory = builder.msgCategory;
        msgContent = builder.msgContent;
        msgType = builder.msgType;
        fileInfos = builder.fileInfos;
        count = builder.count;
    }

    public static LTVoteOptionBuilder<?, ?> builder() {
        return new LTVoteOptionBuilderImpl();
    }

    /**
     * equals calls this on the other object. A subclass that overrides it, as LTVoteOptionBallots
     * does, makes option.equals(ballots) false, because ballots.canEqual(option) checks for
     * LTVoteOptionBallots and the plain option is not one.
     */
    public boolean canEqual(Object o) {
        return o instanceof LTVoteOption;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LTVoteOption)) {
            return false;
        }
        LTVoteOption other = (LTVoteOption) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String msgID = getMsgID();
        String otherMsgID = other.getMsgID();
        // Two null IDs count as equal, while a null on one side only makes the options unequal.
        if (msgID == null ? otherMsgID != null : !msgID.equals(otherMsgID)) {
            return false;
        }
        String msgCategory = getMsgCategory();
        String otherMsgCategory = other.getMsgCategory();
        if (msgCategory == null ? otherMsgCategory != null : !msgCategory.equals(otherMsgCategory)) {
            return false;
        }
        String msgContent = getMsgContent();
        String otherMsgContent = other.getMsgContent();
        if (msgContent == null ? otherMsgContent != null : !msgContent.equals(otherMsgContent)) {
            return false;
        }
        LTMessageType msgType = getMsgType();
        LTMessageType otherMsgType = other.getMsgType();
        if (msgType == null ? otherMsgType != null : !msgType.equals(otherMsgType)) {
            return false;
        }
        // ArrayList equality compares elements in order, so the same file infos in a different
        // order make the options unequal.
        ArrayList<LTVoteFileInfo> fileInfos = getFileInfos();
        ArrayList<LTVoteFileInfo> otherFileInfos = other.getFileInfos();
        if (fileInfos == null ? otherFileInfos != null : !fileInfos.equals(otherFileInfos)) {
            return false;
        }
        return getCount() == other.getCount();
    }

    public int getCount() {
        return count;
    }

    public ArrayList<LTVoteFileInfo> getFileInfos() {
        return fileInfos;
    }

    public String getMsgCategory() {
        return msgCategory;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgID() {
        return msgID;
    }

    public LTMessageType getMsgType() {
        return msgType;
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields that equals compares, so equal options share a hash. A null
        // field adds 43, so a null msgID gives 1*59+43 = 102 after the first step. Later
        // multiplications can overflow and wrap in int arithmetic.
        final int prime = 59;
        int result = 1;
        String msgID = getMsgID();
        result = result * prime + (msgID == null ? 43 : msgID.hashCode());
        String msgCategory = getMsgCategory();
        result = result * prime + (msgCategory == null ? 43 : msgCategory.hashCode());
        String msgContent = getMsgContent();
        result = result * prime + (msgContent == null ? 43 : msgContent.hashCode());
        LTMessageType msgType = getMsgType();
        result = result * prime + (msgType == null ? 43 : msgType.hashCode());
        ArrayList<LTVoteFileInfo> fileInfos = getFileInfos();
        result = result * prime + (fileInfos == null ? 43 : fileInfos.hashCode());
        result = result * prime + getCount();
        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileInfos(ArrayList<LTVoteFileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setMsgCategory(String msgCategory) {
        this.msgCategory = msgCategory;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(LTMessageType msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "LTVoteOption(msgID=" + getMsgID() + ", msgCategory=" + getMsgCategory() + ", msgContent="
                + getMsgContent() + ", msgType=" + getMsgType() + ", fileInfos=" + getFileInfos() + ", count="
                + getCount() + ")";
    }

    public LTVoteOption() {
    }

    public LTVoteOption(String msgID, String msgCategory, String msgContent, LTMessageType msgType,
            ArrayList<LTVoteFileInfo> fileInfos, int count) {
        this.msgID = msgID;
        this.msgCategory = msgCategory;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.fileInfos = fileInfos;
        this.count = count;
    }

    /**
     * Self-typed builder: B is the concrete builder type, so each setter returns self() and
     * chained calls keep the subclass's own setters available. C is the type that build()
     * produces.
     */
    public abstract static class LTVoteOptionBuilder<C extends LTVoteOption, B extends LTVoteOptionBuilder<C, B>> {
        private int count;
        private ArrayList<LTVoteFileInfo> fileInfos;
        private String msgCategory;
        private String msgContent;
        private String msgID;
        private LTMessageType msgType;

        /**
         * Each setter stores its value and returns self() without validating it, so nulls and any
         * int count are accepted.
         */
        public B count(int count) {
            this.count = count;
            return self();
        }

        public B fileInfos(ArrayList<LTVoteFileInfo> fileInfos) {
            this.fileInfos = fileInfos;
            return self();
        }

        public B msgCategory(String msgCategory) {
            this.msgCategory = msgCategory;
            return self();
        }

        public B msgContent(String msgContent) {
            this.msgContent = msgContent;
            return self();
        }

        public B msgID(String msgID) {
            this.msgID = msgID;
            return self();
        }

        public B msgType(LTMessageType msgType) {
            this.msgType = msgType;
            return self();
        }

        @Override
        public String toString() {
            return new StringBuilder("LTVoteOption.LTVoteOptionBuilder(msgID=").append(msgID)
                    .append(", msgCategory=").append(msgCategory).append(", msgContent=").append(msgContent)
                    .append(", msgType=").append(msgType).append(", fileInfos=").append(fileInfos).append(", count=").append(count).append(")").toString();
        }

        public abstract C build();

        public abstract B self();
    }

    /**
     * Its private constructor means instances are created from within LTVoteOption, as builder()
     * does.
     */
    public static final class LTVoteOptionBuilderImpl extends LTVoteOptionBuilder<LTVoteOption, LTVoteOptionBuilderImpl> {
        private LTVoteOptionBuilderImpl() {
        }

        @Override
        public LTVoteOptionBuilderImpl self() {
            return this;
        }

        @Override
        public LTVoteOption build() {
            // Hands this builder to the LTVoteOption constructor, which can read the builder's
            // private fields because both are nested in the same top-level class.
            return new LTVoteOption(this);
        }
    }
}
