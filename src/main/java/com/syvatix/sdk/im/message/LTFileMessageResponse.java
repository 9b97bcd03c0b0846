package com.syvatix.sdk.im.message;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Result of sending a file message: the send response plus which step it reports (the file
 * transfer or the message) and the results of the file transfers.
 */
@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
public class LTFileMessageResponse extends LTSendMessageResponse {
    private LTFileMessageStatus fileMessageStatus;
    private List<LTFileTransferResult> fileTransferResults;
}
