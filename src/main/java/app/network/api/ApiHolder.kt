/*
 * Shared mutable slot for a UserService, null until one is assigned.
 */
package app.network.api

class ApiHolder {
    var api: UserService?=null
}
