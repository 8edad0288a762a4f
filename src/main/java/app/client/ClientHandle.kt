package app.client

/** Handle of an API client that a callback adapter is bound to. */
interface ClientHandle
