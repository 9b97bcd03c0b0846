/*
 * Adds a file message status and a list of file transfer results to the channel profile response;
 * the avatar set and delete callbacks receive this type.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.message.LTFileMessageStatus;
import com.syvatix.sdk.im.message.LTFileTransferResult;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class LTChannelProfileFileResponse extends LTChannelProfileResponse {

    LTFileMessageStatus fileMessageStatus;

    List<LTFileTransferResult> fileTransferResults;
}
