package com.braveria.zapp.outlet;

import com.braveria.zapp.model.BaseResponse;

/**
 * The backend's answer to a whitelist request: its status and message.
 */
public class WhitelistResponse extends BaseResponse {
}
