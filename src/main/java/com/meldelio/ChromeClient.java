package com.meldelio;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes the messages that the tag container sends with prompt(type, message) and hands them to
 * the instruction processor, instead of showing a prompt.
 */
public class ChromeClient extends WebChromeClient {

    public final InstructionProcessor instructionProcessor;

    public ChromeClient(InstructionProcessor instructionProcessor) {

        this.instructionProcessor = instructionProcessor;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        if (Logger.isJavascriptLoggingEnabled()) {
            Logger.debug(String.format("The Javascript message %s was received.", message));
        }

        instructionProcessor.processInstruction(message, defaultValue);
        result.confirm();
        return true;
    }
}
