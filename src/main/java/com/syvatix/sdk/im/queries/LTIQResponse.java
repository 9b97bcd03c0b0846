/*
 * Base response that carries the transaction ID; each query response in this package extends it
 * and so is Serializable too.
 */
package com.syvatix.sdk.im.queries;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LTIQResponse implements Serializable {
    private String transID;
}
