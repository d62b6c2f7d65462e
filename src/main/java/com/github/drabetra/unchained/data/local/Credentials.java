package com.github.drabetra.unchained.data.local;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stored login as a protobuf-lite message, written the way protoc's lite generator writes this
 * schema:
 * <pre>
 * syntax = "proto3";
 * option java_package = "com.github.drabetra.unchained.data.local";
 * option java_outer_classname = "Credentials";
 * message CurrentCredential {
 *   string device_code = 1;
 *   string client_id = 2;
 *   string client_secret = 3;
 *   string access_token = 4;
 *   string refresh_token = 5;
 * }
 * </pre>
 */
public final class Credentials {
    private Credentials() {
    }

    public static final class CurrentCredential
            extends GeneratedMessageLite<CurrentCredential, CurrentCredential.Builder>
            implements MessageLiteOrBuilder {
        private static final CurrentCredential DEFAULT_INSTANCE;
        private static volatile Parser<CurrentCredential> PARSER;

        static {
            CurrentCredential defaultInstance = new CurrentCredential();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(CurrentCredential.class, defaultInstance);
        }

        private String deviceCode_ = "";
        private String clientId_ = "";
        private String clientSecret_ = "";
        private String accessToken_ = "";
        private String refreshToken_ = "";

        private CurrentCredential() {
        }

        public String getDeviceCode() {
            return deviceCode_;
        }

        public String getClientId() {
            return clientId_;
        }

        public String getClientSecret() {
            return clientSecret_;
        }

        public String getAccessToken() {
            return accessToken_;
        }

        public String getRefreshToken() {
            return refreshToken_;
        }

        public static CurrentCredential getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static CurrentCredential parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CurrentCredential();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"deviceCode_", "clientId_", "clientSecret_", "accessToken_", "refreshToken_"};
                    // proto3, five fields numbered 1 to 5, each a UTF-8 checked string
                    String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000"
                            + "\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<CurrentCredential> parser = PARSER;
                    if (parser == null) {
                        synchronized (CurrentCredential.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CurrentCredential, Builder>
                implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setDeviceCode(String value) {
                copyOnWrite();
                instance.deviceCode_ = value;
                return this;
            }

            public Builder setClientId(String value) {
                copyOnWrite();
                instance.clientId_ = value;
                return this;
            }

            public Builder setClientSecret(String value) {
                copyOnWrite();
                instance.clientSecret_ = value;
                return this;
            }

            public Builder setAccessToken(String value) {
                copyOnWrite();
                instance.accessToken_ = value;
                return this;
            }

            public Builder setRefreshToken(String value) {
                copyOnWrite();
                instance.refreshToken_ = value;
                return this;
            }
        }
    }
}
