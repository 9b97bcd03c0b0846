/*
 * News-message response adding a validity timestamp, file URL and tag to LTMessageResponse; the
 * Long timestamp may be null.
 */
package com.syvatix.sdk.im.message;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@AllArgsConstructor
@NoArgsConstructor
@SuperBuilder
public class LTNewsMessageResponse extends LTMessageResponse {
    private Long msgValidTimestamp;
    private String fileURL;
    private String msgTag;

}
