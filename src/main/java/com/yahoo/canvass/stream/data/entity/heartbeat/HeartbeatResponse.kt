package com.yahoo.canvass.stream.data.entity.heartbeat

/**
 * Body of the heartbeat call's reply. Callers only check that the call succeeded, so no field is
 * read from it.
 */
class HeartbeatResponse
