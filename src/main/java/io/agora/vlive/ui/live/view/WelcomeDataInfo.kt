/*
 * Queued welcome animation: numeric id, remote URL and player type.
 */
package io.agora.vlive.ui.live.view

import java.io.Serializable

class WelcomeDataInfo(var id: String, var url: String, var animType: AnimType) : Serializable
