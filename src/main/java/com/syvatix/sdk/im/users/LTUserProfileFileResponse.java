package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.message.LTFileMessageStatus;
import com.syvatix.sdk.im.message.LTFileTransferResult;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Result of changing the user's avatar: the profile response plus which step it reports (the
 * file upload or the profile update) and the results of the file transfers.
 */
@Getter
@Setter
@NoArgsConstructor
@SuperBuilder
public class LTUserProfileFileResponse extends LTSetUserProfileResponse {
    private LTFileMessageStatus fileMessageStatus;
    private List<LTFileTransferResult> fileTransferResults;
}
