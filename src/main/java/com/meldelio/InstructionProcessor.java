package com.meldelio;

/**
 * Processes the instructions that the tag container sends from Javascript: each is handed to the
 * web view manager of the SDK as a message of a type.
 */
public class InstructionProcessor {

    public final Meldelio meldelio;

    public InstructionProcessor(Meldelio meldelio) {

        this.meldelio = meldelio;
    }

    /**
     * Processes one instruction. Before bootstrap there is no web view manager and it is dropped.
     *
     * @param type The type of the instruction, e.g. "javascriptInit".
     * @param message The data of the instruction.
     */
    public void processInstruction(String type, String message) {

        WebViewManager webViewManager = meldelio.webViewManager;

        if (webViewManager != null) {
            webViewManager.onJavascriptMessage(type, message);
        }
    }
}
