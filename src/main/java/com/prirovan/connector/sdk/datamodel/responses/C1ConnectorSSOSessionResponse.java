package com.prirovan.connector.sdk.datamodel.responses;

/**
 * Answer of the SSO session calls: the session created for the externally issued session id.
 */
public class C1ConnectorSSOSessionResponse extends C1ConnectorSessionResponse {
}
