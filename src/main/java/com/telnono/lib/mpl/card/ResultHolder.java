package com.telnono.lib.mpl.card;

/**
 * Created with CardTransferService; nothing else of it is used.
 */
final class ResultHolder {
}
