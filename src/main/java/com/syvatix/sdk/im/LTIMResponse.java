/*
 * Base for IM responses read from Smack message packets. Lombok supplies accessors, equals and
 * builders, and each subclass fills itself through the abstract setObject and formatData methods.
 */
package com.syvatix.sdk.im;

import com.syvatix.sdk.http.response.LTBaseMessageResponse;
import com.syvatix.sdk.im.special.IDPrefixConverterKt;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.jivesoftware.smack.packet.Message;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public abstract class LTIMResponse extends LTBaseMessageResponse {

    @Deprecated
    private String command;

    public abstract <T> void setObject(T object);

    public abstract <T extends LTIMResponse> T formatData();

    public abstract <T> void setObject(String json, T messageResponse);

    /**
     * Strips the brand prefix from the body, parses the remaining JSON into responseClass with the
     * shared mapper, then stores the packet type's string form in command. A parse failure
     * surfaces as IOException.
     */
    public static <T extends LTIMResponse> T convertToMessageResponse(Message packet, Class<T> responseClass) throws IOException {
        String msg = IDPrefixConverterKt.clearBrandPrefix(packet.getBody());
        T byJson = DataObjectMapper.getInstance().readValue(msg, responseClass);
        byJson.setCommand(packet.getType().toString());
        return byJson;
    }
}
